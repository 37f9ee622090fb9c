/*
 * Shows photos bundled as app assets as a grid of square thumbnails. Tapping a thumbnail opens a
 * detail screen that is looked up by class name. A long press offers "set as wallpaper" and
 * "share". The wallpaper path asks for storage permission first and remembers the photo in
 * pendingPosition until the answer arrives. It then copies the asset into a public Pictures album,
 * registers the copy with MediaStore and opens a "Set as" chooser, or writes the asset straight to
 * WallpaperManager when no chooser can be used. The wallpaperPending flag links a direct write to
 * the broadcast receiver, which is registered in onCreate and unregistered in onDestroy, so the
 * success toast is shown once.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as the item click listener handed to the adapter, so taps on any thumbnail come back to
 * onItemClick with the adapter position.
 */
public class Photogallery_1605722979_085419b400 extends MivorioActivity implements OnItemClickListener {

    /**
     * -1 means the accent colour is not resolved yet; onCreate resolves it only while the value is
     * still -1.
     */
    int accentColor = -1;

    /**
     * Holds the request code 2 used when asking for storage permission, which
     * onRequestPermissionsResult matches in its case 2.
     */
    int permissionRequestCode;

    /**
     * These static flags are evaluated once per class load and are shared by every instance and by
     * the static view holder class, which reads them to decide whether to attach a context menu.
     */
    private static boolean wallpaperAllowed = !FeatureCheck.isWallpaperRestricted();
    private static boolean shareAllowed = true;

    private int pendingIndex = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
     * so only wallpaper changes this activity started produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * One receiver per activity instance; it must be registered in onCreate and unregistered in
     * onDestroy as a pair.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Shared by all instances because it is static.
     */
    private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent class names come from a string array resource rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * Both stay 0 until onCreate derives them from the display size; the adapter receives
     * thumbSize as it is at that moment.
     */
    private int thumbSize = 0;
    private int columns = 0;

    /**
     * Read only in onCreate, where it picks the layout manager and whether grid spacing is added.
     */
    private int layoutMode = 1; // 1 is grid layout, 0 is list layout

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    private Uri saveImageToGallery(final int photoIndex, final boolean forWallpaper) {

        Uri returnUri = null;

        String photoPath = getPhotoPath(photoIndex);

        if (photoPath != "") {

            Uri photoUri = Uri.parse(photoPath);
            String baseName = "image";
            String ext = ".jpg";

            if (photoUri != null) {

                String fileName = photoUri.getLastPathSegment();
                // The extension runs from the last dot onward, so "beach.png" yields ".png".
                ext = fileName.substring(fileName.lastIndexOf("."));

                if (forWallpaper) {

                    // Wallpaper copies are named "wallpaper" plus the asset's extension, for
                    // example wallpaper.png, then wallpaper1.png if that name is taken.
                    baseName = "wallpaper";
                    if (fileName != null && !"".equals(fileName)) {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        ext = ".jpg";
                    }

                } else {

                    if (fileName != null && !"".equals(fileName)) {
                        baseName = fileName;
                    }
                }
            }

            File dir;
            // On FROYO and later the platform's public Pictures directory is used; older builds
            // build the same Pictures/album path from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Feliz A\u00f1o Nuevo");
            } else {
                dir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Feliz A\u00f1o Nuevo");
            }

            // The album folder is created on the first save so that the output stream below has a
            // parent directory.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String absolutePath = dir.getAbsolutePath();
            String fileUri = null;

            if (absolutePath != null) {

                fileUri = uniqueFileUrl(absolutePath, baseName, ext);

                File outputFile = null;

                if (fileUri != null) {

                    returnUri = Uri.parse(fileUri);

                    if (returnUri != null) {
                        outputFile = new File(returnUri.getPath());
                    }
                }


                if (outputFile != null) {

                    try {

                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which lands in the catch below.
                        copyAsset(getResources().getAssets().openFd(photoPath), outputFile);

                        // The scan broadcast lets gallery apps and the MediaStore lookup in
                        // findOrInsertMediaUri see the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri));

                    } catch (IOException e) {
                        e.printStackTrace();
                        outputFile.delete();
                        // On failure the partly written file is removed before the error toast is
                        // shown.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return returnUri;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content Uri. If there is no such row and the file exists, it inserts a row holding only
     * the path. Otherwise it returns null.
     */
    private static Uri findOrInsertMediaUri(final Context context,
                                            final File   file) {

        final String filepath = file.getAbsolutePath();

        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filepath}, null);

        // A row with _ID 42 becomes EXTERNAL_CONTENT_URI with "42" appended; the cursor is closed
        // on both the found and not-found branches.
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }

        if (c != null) {
            c.close();
        }

        // A new row is inserted only for a file that exists on disk, so a failed copy yields null
        // here.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filepath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    private static String uniqueFileUrl(String directory, String baseName, String ext) {

        String fileName = baseName + ext;
        File test = new File(directory, fileName);

        int index = 0;
        while(test.exists()) {
            index++;
            fileName = baseName + index + ext;
            test = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams an asset into a file in 8 KB chunks; errors are printed and rethrown so the caller
     * can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor src, File dst) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            byte[] byteArray = new byte[8192];

            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            while (true)
            {
                int bytesRead = in.read(byteArray);
                // read returns -1 at end of stream; any other count is written as is, including a
                // final short chunk.
                if (bytesRead == -1)
                {
                    break;
                }
                out.write(byteArray, 0, bytesRead);
            }
        }
        catch (IOException iox)
        {
            iox.printStackTrace();
            throw iox;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }

                if (out != null)
                {
                    // Closing the buffered output flushes it, so the last buffered bytes reach the
                    // file only at this point.
                    out.close();
                }
            }
            catch (IOException iox)
            {
                iox.printStackTrace();
                throw iox;
            }
        }
    }

    /**
     * Maps a photo index to its asset path under the gallery_1 folder using the photo_files array,
     * or returns the literal "" when that entry is empty. An index beyond the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(final int photoIndex) {

        String[] files = getResources().getStringArray(R.array.Photogallery_1605722979_085419b400_photo_files);

        if (!"".equals(files[photoIndex])) {
            return "Photogallery_1605722979_085419b400/gallery_1/" + files[photoIndex];
        }

        return "";
    }

    /**
     * On GINGERBREAD and later, or when the fallback reports chooser support, this goes through
     * the chooser route in applyWallpaper. Otherwise the asset is fed directly to
     * WallpaperManager. Nothing happens when wallpapers are not allowed.
     */
    private void setAsWallpaper(final int photoIndex) {

        if (wallpaperAllowed) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserSupported()) {

                applyWallpaper(photoIndex);

            } else {

                String photoPath = getPhotoPath(photoIndex);

                if (photoPath != "") {

                    try {

                        // Raised before setStream so that the wallpaper-changed broadcast that
                        // follows the write finds it true.
                        wallpaperPending = true;

                        InputStream in = getResources().getAssets().open(photoPath);

                        try {
                            WallpaperManager wm = WallpaperManager.getInstance(this);
                            wm.setStream(in);
                        } finally {
                            // The inner finally closes the asset stream even if setStream throws;
                            // the outer catch then lowers the flag again.
                            in.close();
                        }

                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a copy of the photo, turns it into a MediaStore content Uri and offers it to other
     * apps through an ACTION_ATTACH_DATA chooser. When no app can take it, it falls back to
     * WallpaperFallback or to a direct WallpaperManager write.
     */
    private void applyWallpaper(final int photoIndex) {

        if (wallpaperAllowed) {

            final String photoPath = getPhotoPath(photoIndex);

            if (photoPath != "") {

                // Launch the Set as chooser

                Uri savedImageUri = saveImageToGallery(photoIndex, wallpaperAllowed);

                Uri mediaUri = findOrInsertMediaUri(this, new File(savedImageUri.getPath()));

                if (mediaUri != null) {

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    // The grant flags let whichever app the user picks open the content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {

                        startActivity(chooser);

                    } catch (ActivityNotFoundException e) {

                        // startActivity throws ActivityNotFoundException when nothing can handle
                        // the chooser intent; the helper's dialog is preferred over writing the
                        // wallpaper directly.
                        if (WallpaperFallback.isAvailable()) {

                            WallpaperFallback.show(this);

                        } else {

                            // No chooser available: set the wallpaper directly
                            try {

                                if (photoPath != "") {

                                    try {

                                        wallpaperPending = true;

                                        InputStream in = getResources().getAssets().open(photoPath);

                                        try {
                                            WallpaperManager wm = WallpaperManager.getInstance(this);
                                            wm.setStream(in);
                                        } finally {
                                            in.close();
                                        }

                                        getActivityTitleForAnalytics();

                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (NullPointerException ex) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(final int photoIndex) {

        try {
            // The detail activity is resolved by name at run time; if the class cannot be found,
            // the tap is ignored.
            Class contentClass = Class.forName("com.mivorio.dev616791.app714189.Photogallery_1605722979_085419b400_Content");

            Intent intent = new Intent(this, contentClass);
            // CLEAR_TOP makes an existing detail activity in the task come forward with the
            // activities above it removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the photo index from the "index_position" extra.
            intent.putExtra("index_position", photoIndex);

            ActivityLauncher.start(this, intent);

        } catch (ClassNotFoundException e) {
            return;
        }
    }

    @Override
    protected boolean isToolbarEnabled() {

        return true;
    }

    /**
     * Builds one square thumbnail per entry of the photo_index_files array. Adapter positions are
     * reused as indexes into photo_files by getPhotoPath, so the two arrays must line up entry for
     * entry.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        int arrayRes = R.array.Photogallery_1605722979_085419b400_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private int thumbSize;
        private OnItemClickListener listener;

        public PhotoGridAdapter(final Context context,int thumbSize,OnItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayRes);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {

            // The item count is the length of the thumbnail array, read once in the constructor.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            if (photoHolder != null && photoHolder.thumbnail != null) {

                // Uses the same gallery_1 asset folder prefix as getPhotoPath.
                final String path = "Photogallery_1605722979_085419b400/gallery_1/" + photoFiles[position];

                // Do we have the thumbnail in the memory cache?
                final ThumbnailCallback callback = new ThumbnailCallback(photoHolder.thumbnail, path);

                // The tag records which path this view is waiting for. When load returns a
                // drawable right away it is shown at once and the tag is cleared.
                photoHolder.thumbnail.setTag(path);

                BitmapDrawable existingDrawable = imageLoader.load(path, callback);

                if (existingDrawable != null) {

                    photoHolder.thumbnail.setImageDrawable(existingDrawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

            // Inflated against the parent for layout params but not attached; RecyclerView
            // attaches the view itself.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(itemView, thumbSize,listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private  OnItemClickListener listener;

            public PhotoViewHolder(View v, int thumbSize, OnItemClickListener listener) {
                super(v);

                this.listener = listener;

                v.setOnClickListener(this);

                // The context menu is attached only when at least one of its two actions is
                // allowed; both flags are static, which is why this static class can read them.
                if (wallpaperAllowed || shareAllowed) {
                    v.setOnCreateContextMenuListener(this);
                }

                // Find the image view
                thumbnail = v.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces each thumbnail to a thumbSize by thumbSize square.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public void onClick(View v) {

                if (listener != null) {

                    // Can be RecyclerView.NO_POSITION while the holder is being removed or
                    // rebound; such a tap is dropped.
                    final int position = getAdapterPosition();

                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // The adapter position becomes the menu item id, so onContextItemSelected knows
                // which photo was pressed; it can be NO_POSITION.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperAllowed) {

                    // The group id picks the action in onContextItemSelected: 1 is wallpaper and 3
                    // is share.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareAllowed) {

                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {

        return getString(R.string.Photogallery_1605722979_085419b400_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {

        return "Photo Index";
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int position = item.getItemId();

        // The item id carries the adapter position, and RecyclerView.NO_POSITION means the
        // holder had no position, so the menu item is handed to the base class.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group 1 sets the wallpaper, group 2 is consumed without action, group 3 shares, and any
        // other group goes to the base class.
        switch (item.getGroupId()) {

            case 1:

                if (wallpaperAllowed) {
                    permissionRequestCode = 2;

                    // The position is kept so that onRequestPermissionsResult can continue with
                    // the same photo once permission is granted.
                    pendingPosition = position;
                    // Storage write permission is needed because the wallpaper route copies the
                    // asset into public external storage.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Explain to the user why we need to save files
                            String message = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel leaves the permission unrequested, so the wallpaper
                                    // is not set.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1605722979_085419b400.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    }
                                }
                            };

                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();

                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {

                        // With permission already granted, the wallpaper is set right away.
                        setAsWallpaper(position);
                    }
                }
                return true;

            case 2:

                return true;

           case 3:

               if (shareAllowed) {

                   Intent intent = new Intent(Intent.ACTION_SEND);
                   // The MIME type is fixed to image/jpeg whatever the asset's extension is.
                   intent.setType("image/jpeg");

                   String photoPath = getPhotoPath(position);

                   if (photoPath != "") {

                       // The shared stream is a content Uri whose path is the asset path,
                       // addressed to the app's FileAssetProvider authority.
                       intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev616791.app714189.provider.FileAssetProvider/" + photoPath));
                       intent = Intent.createChooser(intent, getString(R.string.share_using));
                   } else {
                       intent = null;
                   }

                   if (intent != null) {
                       startActivity(intent);
                   }
               }

               return true;

            default:

                return super.onContextItemSelected(item);
        }
    }

    /**
     * Written in onContextItemSelected before a permission request and read back in
     * onRequestPermissionsResult.
     */
    private int pendingPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Resumes the wallpaper action for the photo stored before the permission
                    // dialog; a denial does nothing.
                    setAsWallpaper(pendingPosition);

                }
                return;
            }

            default: {

                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.photo_index_main);
     }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Listens for wallpaper changes for the whole life of the activity; paired with
        // unregisterReceiver in onDestroy.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (accentColor == -1) {
            accentColor = ThemeResolver.resolveAccent(this);
        }

        setToolbarTitle(R.string.Photogallery_1605722979_085419b400_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null)

        {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // For a 1000x2000 display: thumbSize = min(333, 666) = 333, and columns = 1000/333 =
            // 3.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            columns = display.getWidth() / thumbSize;

            // Integer division dropped a remainder (1000/333.0 is about 3.003), so columns is
            // rounded up to 4; on a 1080x1920 display 1080/360 is exact and stays 3.
            if (columns < (double) display.getWidth() / thumbSize) {
                columns++;
            }

            // The width is then split evenly: 1000/4 gives 250 px squares that fill the row.
            thumbSize = display.getWidth() / columns;

            // Item size never depends on content, so RecyclerView can skip relayout when items
            // change.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {

                case 0:

                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:

                    layoutManager = new GridLayoutManager(this, columns);
                    break;

                default:

                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            // set LayoutManager to RecyclerView
            recyclerView.setLayoutManager(layoutManager);

            // create an Object for Adapter
            adapter = new PhotoGridAdapter(this, thumbSize, this);

            if (layoutMode == 1) {

                // Spacing of 4f is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }

            // set the adapter object to the RecyclerView
            recyclerView.setAdapter(adapter);
        }

        LinearLayout ad = findViewById(R.id.contentAdLayout);

        // Loads a banner into the content ad container using the CONTENT placement.
        AdBanner.load(this, ad, AdConfig.Placement.CONTENT);
    }

    PhotoGridAdapter adapter;

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDelayedAdLoad() {

        super.onDelayedAdLoad();

        LinearLayout ad = findViewById(R.id.contentAdLayout);

        // A delayed ad load repeats the same banner request made in onCreate.
        AdBanner.load(this, ad, AdConfig.Placement.CONTENT);
    }

    /**
     * An inner, non-static class, so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {

            // The toast appears only for a change this activity started, and appears once, since
            // the flag is cleared here.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {

        // Unregister the wallpaper receiver

        super.onDestroy();

        // Unregisters the receiver registered in onCreate; each register must be matched by
        // exactly one unregister.
        unregisterReceiver(wallpaperReceiver);
    }
}
