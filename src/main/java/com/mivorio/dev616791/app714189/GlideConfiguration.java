/*
 * A Glide module that makes Glide prefer full 32-bit ARGB_8888 decoding for every image it loads;
 * it registers no extra components.
 */
package com.mivorio.dev616791.app714189;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Set the ARGB_8888 preference for all the images.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
