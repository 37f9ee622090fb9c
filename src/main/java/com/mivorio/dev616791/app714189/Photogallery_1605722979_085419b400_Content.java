/*
 * Shows a swipeable gallery of photos bundled as assets, one fragment per page, with titles and
 * captions taken from parallel string arrays. The pager adapter builds each page from those arrays
 * and keeps weak references to live fragments, so a caption toggle can reach existing pages
 * without creating new ones. Setting a wallpaper first asks for storage write permission, then
 * copies the asset into a public Pictures subfolder, registers it with the media store and offers
 * it through a "set as" chooser, falling back to WallpaperManager. Sharing copies the asset into
 * private storage and sends it as a FileProvider URI. Caption visibility survives recreation under
 * the "CaptionState" saved-state key.
 */
package com.mivorio.dev616791.app714189;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1605722979_085419b400_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; other
     * codes go to the superclass.
     */
    private static final int REQUEST_PERMISSION_WALLPAPER = 2;

    /**
     * Static, so one helper is shared by every instance of this activity; only isParentReachable
     * uses it.
     */
    private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();
    PhotoPagerAdapter pagerAdapter;

    int selectedIndex = -1;
    PhotoViewPager viewPager;
    /**
     * When true, onCreate opens the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once when the activity object is constructed; it gates the wallpaper menu entries
     * and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !FeatureCheck.isWallpaperRestricted();
    private boolean shareEnabled = true;
    /**
     * Set just before the rationale dialog appears, because the dialog's anonymous listener reads
     * it when the user taps OK.
     */
    private int permissionRequestCode;
    /**
     * Decides whether the captions menu item is kept and gives the starting caption state when
     * there is no saved state.
     */
    private boolean captionsAllowed = true;

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED. It shows a toast only while
     * wallpaperPending is set, then clears the flag, so wallpaper changes made outside this
     * activity stay silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. The references are weak so destroyed fragments can be collected;
         * cleared references stay in the map and yield null from get().
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing after super.destroyItem keeps the caption loop in onOptionsItemSelected
            // from touching a page that is no longer attached.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the array on every call, so the page count always matches the file array's
            // length.
            return getResources().getStringArray(
                    R.array.Photogallery_1605722979_085419b400_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1605722979_085419b400_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1605722979_085419b400_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1605722979_085419b400_photo_captions);
                // The three arrays are indexed by the same position, so the title and caption
                // arrays must have at least as many entries as the file array.
                if (!(photoFiles == null || titles == null || captions == null)) {
                    // The asset prefix is the same one getPhotoPath builds. captionsVisible is
                    // taken at creation time; later toggles reach the page through
                    // setCaptionVisible.
                    return PhotoViewerFragment.newInstance("Photogallery_1605722979_085419b400/gallery_1/" + photoFiles[position], titles[position], captions[position], captionsVisible, imageLoader);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment the FragmentManager already holds instead of calling
            // getItem, so the stored reference is replaced either way.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }
    }

    private Uri saveImageToGallery(int index, boolean isWallpaper) {
        File file;
        Uri uri;
        String photoPath = getPhotoPath(index);
        if (photoPath == "") {
            return null;
        }
        Uri assetUri = Uri.parse(photoPath);
        if (assetUri == null) {
            return null;
        }
        String baseName = assetUri.getLastPathSegment();
        // The extension keeps its dot, so "a.jpg" gives ".jpg". The asset name must contain a dot
        // for this substring to work.
        String extension = baseName.substring(baseName.lastIndexOf("."));
        // Wallpaper copies share the base name "wallpaper", so repeated sets produce
        // wallpaper.jpg, wallpaper1.jpg and so on through uniqueFileUrl.
        if (isWallpaper) {
            if (baseName != null && !"".equals(baseName)) {
                extension = baseName.substring(baseName.lastIndexOf("."));
                baseName = "wallpaper";
            } else {
                baseName = "wallpaper";
                extension = ".jpg";
            }
        } else if (baseName == null || "".equals(baseName)) {
            baseName = "image";
            extension = ".jpg";
        }
        String absolutePath;
        File dir;
        // getExternalStoragePublicDirectory exists from API 8. Older builds compose the same
        // Pictures path by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            dir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Feliz A\u00f1o Nuevo");
        } else {
            dir = new File(
                    Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Feliz A\u00f1o Nuevo");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        absolutePath = dir.getAbsolutePath();
        if (absolutePath != null) {
            absolutePath = uniqueFileUrl(absolutePath, baseName, extension);
        }
        if (absolutePath != null) {
            uri = Uri.parse(absolutePath);
            if (uri != null) {
                file = new File(uri.getPath());
            } else {
                file = null;
            }
        } else {
            uri = null;
            file = null;
        }
        if (file != null) {
            try {
                // AssetFileDescriptor.openFd works only for assets stored uncompressed; otherwise
                // it throws an IOException, which the catch below handles.
                copyAsset(getResources().getAssets().openFd(photoPath), file);
                // The media scan broadcast asks the system scanner to index the new file so
                // gallery apps can see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return uri;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content URI. If there is no row and the file exists, it inserts one; otherwise
     * it returns null. The finally block closes the cursor on every path, including the early
     * returns.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // The row id is appended to the images URI, so id 42 gives EXTERNAL_CONTENT_URI
                // followed by "/42".
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
            } else if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileUrl(String targetDir, String fileName, String extension) {
        String name = fileName + extension;
        File file = new File(targetDir, name);
        int i = 0;
        while (file.exists()) {
            i++;
            name = fileName + i + extension;
            file = new File(targetDir, name);
        }
        return "file://" + targetDir + File.separator + name;
    }

    /**
     * Both request paths use REQUEST_PERMISSION_WALLPAPER, which onRequestPermissionsResult
     * filters on.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = REQUEST_PERMISSION_WALLPAPER;
        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The rationale is shown when the system reports that the user has refused before; the
            // request then waits for OK in the dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any button but the positive one leaves the permission unrequested.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1605722979_085419b400_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_WALLPAPER);
            }
        } else {
            // Permission is already held, so the wallpaper is applied to the page showing now.
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Indexes outside 0..count-1 are ignored, so callers may pass index + 1 on the last page. Going
     * through instantiateItem also refreshes the weak reference for index.
     */
    private void updatePageCaption(int index, boolean show, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(show, animate);
            }
        }
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. IOExceptions are logged and rethrown,
     * so the catch in saveImageToGallery can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the BufferedOutputStream flushes the last partly filled buffer into
                    // the file.
                    outputStream.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    /**
     * Assigned in onCreate before the adapter exists, and handed to every fragment that getItem
     * creates.
     */
    private ImageLoader imageLoader = null;
    /**
     * Field initializers run in textual order, so captionsAllowed already holds its value here.
     * onCreate then overwrites this from saved state.
     */
    private boolean captionsVisible = captionsAllowed;
    /**
     * Final, so the same instance is registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before a direct WallpaperManager write so the receiver's toast fires. The
     * receiver clears it on success, and the IOException paths clear it on failure.
     */
    private boolean wallpaperPending = false;

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, which tells them apart by the which argument.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the asset into the app's private files directory under a name of the form
     * <currentTimeMillis><extension> and wraps it in an ACTION_SEND intent. It returns null when
     * sharing is off, the index is out of range, or any exception occurs during the copy or URI
     * lookup.
     */
    private Intent buildShareIntent(int index) {
        InputStream inputStream;
        if (!shareEnabled) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String photoPath = getPhotoPath(index);
        if (photoPath == "") {
            return null;
        }
        // The extension is taken from the full asset path, dot included.
        String extension = photoPath.substring(photoPath.lastIndexOf("."));
        String filename = System.currentTimeMillis() + extension;
        File file = new File(getFilesDir(), filename);
        try {
            inputStream = getAssets().open(photoPath);
            byte[] buffer = new byte[1024];
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            while (true) {
                // The loop stops when read returns 0 or -1.
                int bytesRead = inputStream.read(buffer, 0, 1024);
                if (bytesRead <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, bytesRead);
            }
            fileOutputStream.close();
            inputStream.close();
            // FileProvider.getUriForFile throws IllegalArgumentException when no provider with
            // this authority covers the file; the catch below turns that into null.
            Uri uri = android.support.v4.content.FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
            // Without this read grant, the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Callers check for null before startActivity, because null means sharing is off or the copy
     * failed.
     */
    private Intent createShareChooser(int index) {
        if (!shareEnabled) {
            return null;
        }
        Intent shareIntent = buildShareIntent(index);
        if (shareIntent != null) {
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return null;
    }

    /**
     * Builds the asset path for photo index. For example, an entry "a.jpg" gives
     * "Photogallery_1605722979_085419b400/gallery_1/a.jpg". Out-of-range indexes return the
     * literal "", which callers test with ==.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1605722979_085419b400_photo_files);
        if (index < 0 || index >= photoFiles.length || "".equals(photoFiles[index])) {
            return "";
        }
        return "Photogallery_1605722979_085419b400/gallery_1/" + photoFiles[index];
    }

    /**
     * Goes through the save-and-chooser path on API 9 and later, or when
     * WallpaperFallback.isChooserSupported() is true. Otherwise the asset is streamed straight to
     * WallpaperManager.
     */
    private void applyWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserSupported()) {
            setAsWallpaper(index);
            return;
        }
        String photoPath = getPhotoPath(index);
        if (photoPath == "") {
            return;
        }
        try {
            // Set before setStream because the WALLPAPER_CHANGED broadcast can arrive after the
            // write returns.
            wallpaperPending = true;
            InputStream inputStream = getResources().getAssets().open(photoPath);
            try {
                WallpaperManager.getInstance(this).setStream(inputStream);
            } finally {
                inputStream.close();
            }
            // The returned title is discarded.
            getActivityTitleForAnalytics();
        } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves a "wallpaper" copy, resolves it to a MediaStore content URI and launches an
     * ACTION_ATTACH_DATA chooser. If no activity can handle the chooser, it uses WallpaperFallback
     * when that reports it is available, or else streams the asset into WallpaperManager. Nothing
     * is launched when no media URI is found.
     */
    private void setAsWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        String photoPath = getPhotoPath(index);
        if (photoPath == "") {
            return;
        }
        // The check above ensures wallpaperEnabled is true here, so the copy is saved under the
        // "wallpaper" base name.
        Uri savedUri = saveImageToGallery(index, wallpaperEnabled);
        Uri mediaUri = findOrInsertMediaUri(this, new File(savedUri.getPath()));
        if (mediaUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(mediaUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // These grants let whichever app the user picks read and write the media URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chosen app start in its own task.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                if (WallpaperFallback.isAvailable()) {
                    WallpaperFallback.show(this);
                } else if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ioException) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    } catch (NullPointerException npe) {
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Applies the caption state to pages position and position + 1. updatePageCaption drops
     * position + 1 past the last page.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updatePageCaption(position, captionsVisible, false);
        updatePageCaption(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's activePage before the caption state is applied to the newly selected
        // page.
        viewPager.activePage = null;
        updatePageCaption(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1605722979_085419b400_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps each unpinned detail style to its pinned counterpart and returns every other style
        // unchanged. For example, UnpinnedNoImage becomes PinnedNoImage.
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        return detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates the reachability check to the shared helper with the key "material".
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Dispatches on the group ids that onCreateContextMenu assigns: 1 for wallpaper and 3 for
        // share. Group 2 is consumed without any action.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(currentItem);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1605722979_085419b400_activity_title);
        if (savedInstanceState != null) {
            // Missing key defaults to showing captions.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAllowed;
        }
        this.imageLoader = ImageLoader.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The pair must stay matched, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(this.wallpaperReceiver, intentFilter);
        // Created after imageLoader is set, so fragments built by getItem receive the loader.
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // The margin is 16 dp. At density 2.0 that is 32 px.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // -1 means no extra was given. setCurrentItem jumps without animation, and ViewPager
        // clamps indexes past the last page.
        if (useIntentIndex) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }
        // The banner is loaded here, and onDelayedAdLoad loads it again into the same layout.
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Group ids must match the cases in onContextItemSelected. Both items use item id 0,
            // so they are told apart only by group.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Disabled entries are removed after inflating; the share item is added in code and always
        // shown as an action.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsAllowed) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int currentItem;
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // The current page animates its caption change, while the other live pages switch
                // instantly in the loop below.
                captionsVisible = !captionsVisible;
                currentItem = viewPager.getCurrentItem();
                updatePageCaption(currentItem, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Only fragments that are still alive are updated; no new ones are created.
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    // The current page is skipped here because it was already updated with
                    // animation above.
                    if (!(i == currentItem || photoViewerFragment == null)) {
                        photoViewerFragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION_WALLPAPER) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // A denial or an empty result array does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Applies the wallpaper to the page showing when the result arrives, which may differ
            // from the page showing when permission was requested.
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Reads the same key and default as onCreate, before the superclass restores the view
            // state.
            captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Written under the key that onCreate and onRestoreInstanceState read back.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout must contain R.id.pager and R.id.contentAdLayout, because onCreate looks both
        // up.
        setContentView(R.layout.photo_main);
    }
}
