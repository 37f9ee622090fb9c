/*
 * Shows a swipeable pager of bundled asset photos with captions and lets the user share the
 * current photo or set it as wallpaper from the options menu or the context menu. The adapter
 * builds one viewer fragment per entry of the photo file array and keeps weak references to live
 * fragments, so a caption toggle can reach every created page. Sharing copies the asset into
 * private storage and hands a FileProvider URI to a chooser. Setting a wallpaper first needs
 * external-storage write permission, then either streams the asset to WallpaperManager or saves it
 * under Pictures and offers an ACTION_ATTACH_DATA chooser. A receiver registered in onCreate and
 * removed in onDestroy turns wallpaperSetPending into a success toast.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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

public class Gallery223030_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Static, so it is shared by every instance; here it only answers whether the parent screen is
	 * reachable.
	 */
	private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();

	PhotoViewPager photoPager;
	PhotoPagerAdapter pagerAdapter;
	int pendingIndex = -1;

	/**
	 * When true, onCreate jumps to the page given by the "index_position" intent extra.
	 */
	private boolean applyIndexExtra = true;
	/**
	 * Computed once per instance; gates both context-menu and options-menu wallpaper entries and
	 * both wallpaper code paths.
	 */
	private boolean wallpaperAllowed = !FeatureCheck.isWallpaperRestricted();
	private boolean shareAllowed = true;
	/**
	 * Used when there is no saved state, and when false the captions toggle is removed from the
	 * options menu.
	 */
	private boolean captionsDefault = true;

	// Tracking when wallpaper is set so that we can inform the user about the success
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set true just before a direct WallpaperManager.setStream call; cleared by the receiver after
	 * its toast, or on IOException.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Replaced in onCreate and onRestoreInstanceState from the "CaptionState" key.
	 */
	private boolean captionsVisible = captionsDefault;
	private ImageLoader imageLoader = null;

	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery223030_activity_title);
	}

	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected boolean isDetailActivity() {
		return true;
	}

	protected boolean isParentReachable() {
		return navigationHelper.isReachable(this, "material");
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * Maps each unpinned detail style to its pinned counterpart; any other style id is returned
	 * unchanged.
	 */
	protected int getDetailOverridesResId() {
		int overridesResId = super.getDetailOverridesResId();
		if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage)
			overridesResId = R.style.DetailOverrides_PinnedNoImage;
		return overridesResId;
	}

	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	private Uri saveToPictures(int index, boolean wallpaper)
	{
		String assetPath = getPhotoAssetPath(index);
		File outputFile = null;
		if (assetPath != ""){
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null){
				String baseFilename = assetUri.getLastPathSegment();
				// The extension keeps its leading dot, taken from the last dot, so "a.b.jpg" gives
				// ".jpg".
				String extension = baseFilename.substring(baseFilename.lastIndexOf("."));
				if (wallpaper){
					if (baseFilename != null && !"".equals(baseFilename)){
						extension = baseFilename.substring(baseFilename.lastIndexOf("."));
						baseFilename = "wallpaper";
					}
					else {
						baseFilename = "wallpaper";
						extension = ".jpg";
					}
				}
				else if (baseFilename == null || "".equals(baseFilename)){
					baseFilename = "image";
					extension = ".jpg";
				}
				File dir;
				// On Froyo and later the public Pictures directory API is used; older platforms
				// build the same path from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Feliz A\u00f1o Nuevo");
				}
				else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator +"Feliz A\u00f1o Nuevo");
				}
				if (!dir.exists()){
					dir.mkdirs();
				}
				String fileUrl = dir.getAbsolutePath();
				if (fileUrl != null){
					fileUrl = uniqueFileUrl(fileUrl, baseFilename, extension);
				}
				Uri fileUri = null;
				if (fileUrl != null){
					fileUri = Uri.parse(fileUrl);
					if (fileUri != null){
						outputFile = new File(fileUri.getPath());
					}
				}
				if (outputFile != null) {
					try {
						AssetFileDescriptor asset = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(asset, outputFile);
						// Asks the media scanner to index the new file so it appears in galleries
						// and can later be found in MediaStore.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} catch (IOException e) {
						e.printStackTrace();
						outputFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return fileUri;
			}
		}
		return null;
	}

	/**
	 * Resolves a file to a MediaStore content URI by matching its absolute path in the DATA column
	 * and appending the row _ID. If no row matches but the file exists, a new row holding only the
	 * path is inserted and its URI returned; otherwise the result is null. The cursor is closed in
	 * every case by the finally block.
	 */
	private static Uri findMediaStoreUri(Context context, File file)
	{
		String filepath = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { filepath }, null);
		try {
			if ((cursor != null) && (cursor.moveToFirst())){
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))));
			}
			else if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DATA, filepath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			return null;
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	private static String uniqueFileUrl(String dir, String name, String extension) {
		String filename = name + extension;
		File file = new File(dir, filename);
		String uniqueName = filename;
		for (int i = 1; file.exists(); i++) {
			uniqueName = name + i + extension;
			file = new File(dir, uniqueName);
		}
		return "file://" + dir + File.separator + uniqueName;
	}

	/**
	 * Entry point for both wallpaper menu items. If write permission is already granted it sets
	 * the current page at once; otherwise it shows a rationale dialog or requests directly, and
	 * onRequestPermissionsResult resumes the work once permission is granted.
	 */
	private void setWallpaperWithPermission()
	{
		// Request code 2 must match the case handled in onRequestPermissionsResult.
		permissionRequestCode = 2;
		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Cancel uses this same listener, so only the positive button triggers the
						// request.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Gallery223030_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					}
				});
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						permissionRequestCode);
			}
		} else
			setWallpaperFromAsset(photoPager.getCurrentItem());
	}

	private int permissionRequestCode;

	/**
	 * instantiateItem returns the fragment the adapter already holds for that position or creates
	 * one. The bounds check lets callers pass position + 1 from the last page without error.
	 */
	private void updatePageCaption(int index, boolean show, boolean animate) {
		if (index >= 0 && index < pagerAdapter.getCount()) { // Do we have a valid page?
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(photoPager, index);
			if (fragment != null)
				fragment.setCaptionVisible(show, animate);
		}
	}

	/**
	 * Streams the asset through an 8 KB buffer into the file. Both streams are closed in finally,
	 * and any IOException is printed and rethrown so the caller can delete the file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(afd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

			int bytesRead;

			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) inputStream.close();
				if (outputStream != null) outputStream.close();
			} catch (IOException ioException) {
				ioException.printStackTrace();
				throw ioException;
			}
		}
	}

	/**
	 * The same listener serves OK and Cancel; the listener tells them apart by the button
	 * argument.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}

	/**
	 * Copies the asset into getFilesDir() under a name built from the current time in milliseconds
	 * plus the asset's extension. It then returns an ACTION_SEND intent carrying a FileProvider
	 * URI with read permission granted. Returns null when sharing is off, the index has no asset,
	 * or any step throws. getUriForFile needs a FileProvider registered under the package name
	 * plus ".provider".
	 */
	private Intent createShareIntent(int index)
	{
		if (shareAllowed) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			String assetPath = getPhotoAssetPath(index);
			if (assetPath != "") {
				String extension = assetPath.substring(assetPath.lastIndexOf("."));
				String filename = System.currentTimeMillis() + extension;
				File sharedFile = new File(getFilesDir(), filename);
				try {
					InputStream inputStream = getAssets().open(assetPath);
					byte[] buffer = new byte[1024];
					FileOutputStream outStream = new FileOutputStream(sharedFile);
					int bytesRead;
					while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) > 0)
						outStream.write(buffer, 0, bytesRead);
					outStream.close();
					inputStream.close();
					Uri uri = android.support.v4.content.FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", sharedFile);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					return shareIntent;
				} catch (Exception ex) {
					// Sharing is not possible without the copied file
				}
			}
		}
		return null;
	}

	/**
	 * Wraps the share intent in a chooser; null means nothing to share, and every caller checks
	 * for it.
	 */
	private Intent createShareChooser(int index)
	{
		if (shareAllowed) {
			Intent shareIntent = createShareIntent(index);
			if (shareIntent != null)
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		return null;
	}

	/**
	 * Maps a page index to its asset path under "Gallery223030/gallery_0/". Out-of-range indexes
	 * and empty array entries yield "", which callers test for.
	 */
	private String getPhotoAssetPath(int index)
	{
		String[] photoFiles = getResources().getStringArray(R.array.Gallery223030_photo_files);
		if ((index >= 0) && (index < photoFiles.length) && !"".equals(photoFiles[index])) {
			return "Gallery223030/gallery_0/" + photoFiles[index];
		}
		return "";
	}

	/**
	 * Before Gingerbread, when no chooser is available, the asset is streamed straight to
	 * WallpaperManager; in every other case the work goes to setAsWallpaper.
	 */
	private void setWallpaperFromAsset(int index)
	{
		if (wallpaperAllowed) {
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperFallback.isChooserSupported()) {
				String assetPath = getPhotoAssetPath(index);
				if (assetPath != ""){
					InputStream inputStream;
					try {
						// Set before setStream because the wallpaper-changed broadcast is what
						// clears the flag and shows the success toast.
						wallpaperSetPending = true;
						inputStream = getResources().getAssets().open(assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(inputStream);
						} finally {
							inputStream.close();
						}

						getActivityTitleForAnalytics();

					} catch (IOException e) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				setAsWallpaper(index);
			}
		}
	}

	/**
	 * Saves a copy to Pictures, resolves it to a MediaStore URI and offers an ACTION_ATTACH_DATA
	 * "set as" chooser. If no activity can handle it, WallpaperFallback is shown when available;
	 * otherwise the asset is streamed directly, as in setWallpaperFromAsset.
	 */
	private void setAsWallpaper(int index)
	{
		if (wallpaperAllowed) {
			String assetPath = getPhotoAssetPath(index);
			if (assetPath != ""){
				// wallpaperAllowed is always true inside this branch, so the copy is saved under
				// the "wallpaper" base name.
				Uri savedUri = saveToPictures(index, wallpaperAllowed);
				Uri mediaUri = findMediaStoreUri(this, new File(savedUri.getPath()));
				if (mediaUri != null) {
					Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					attachIntent.setDataAndType(mediaUri, "image/*");
					attachIntent.putExtra("mimeType", "image/*");
					attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						getActivityTitleForAnalytics();
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						if (WallpaperFallback.isAvailable()){
							WallpaperFallback.show(this);
						} else {
							try {
								if (assetPath != ""){
									InputStream inputStream;
									try {
										wallpaperSetPending = true;
										inputStream = getResources().getAssets().open(assetPath);
										try {
											WallpaperManager.getInstance(this).setStream(inputStream);
										} finally {
											inputStream.close();
										}

										getActivityTitleForAnalytics();

									} catch (IOException ioException) {
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException npe)
							{
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reads the outer activity's flag, so only wallpaper changes that this activity started
	 * directly produce a toast; other changes pass silently.
	 */
	final class WallpaperChangeReceiver
			extends BroadcastReceiver
	{
		private WallpaperChangeReceiver() {}

		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Dispatches on the group ids set in onCreateContextMenu: group 1 sets the wallpaper and group
	 * 3 shares. Group 2 is consumed without any action.
	 */
	public boolean onContextItemSelected(MenuItem item)
	{
		int curIndex = photoPager.getCurrentItem();
		if (curIndex == -1) {
			return super.onContextItemSelected(item);
		} else {
			switch (item.getGroupId()){
				case 1:
					if (wallpaperAllowed) setWallpaperWithPermission();
					return true;
				case 2:
					return true;
				case 3:
					if (shareAllowed) {
						Intent intent = createShareChooser(curIndex);
						if (intent != null)
							startActivity(intent);
					}
					return true;
				default:
					return super.onContextItemSelected(item);
			}
		}
	}

	/**
	 * Caption state is restored before the adapter is created, so fragments built by getItem start
	 * with the right visibility. The wallpaper receiver registered here is removed in onDestroy.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery223030_activity_title);
		// Reads the same key that onSaveInstanceState writes; a missing key means captions are
		// shown.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;
		imageLoader = ImageLoader.getInstance(this);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		photoPager = findViewById(R.id.pager);

		// Converts 16dp to pixels for the gap between pages; at density 2.0 this gives 32 px.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics());

		photoPager.setPageMargin(margin);
		photoPager.setAdapter(pagerAdapter);
		photoPager.setOnPageChangeListener(this);

		// An extra of -1, or no extras at all, leaves the pager on page 0; otherwise it jumps
		// there without animation.
		if (applyIndexExtra) { // Should we override the default option?
			int defaultOption = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null)
				defaultOption = extras.getInt("index_position", -1);
			if (defaultOption != -1)
				photoPager.setCurrentItem(defaultOption, false);
		}
		AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	/**
	 * The group ids given here are what onContextItemSelected switches on.
	 */
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperAllowed) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareAllowed) menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		// Remove the caption and wallpaper options if they are not enabled
		if (menu != null) {
			if (!captionsDefault) menu.removeItem(R.id.captions);
			if (!wallpaperAllowed) menu.removeItem(R.id.set_as_wallpaper);
		}

		// Share is added in code, not inflated, and is forced into the action bar, which is why it
		// needs an icon.
		if (shareAllowed) {
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				// Set an icon in the ActionBar since this is marked as always show
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Options are dispatched by item id. For the caption toggle, the current page animates its
	 * change, and other live cached fragments update without animation. Pages created later take
	 * the new flag from getItem.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.share:
				int curIndex = photoPager.getCurrentItem();
				Intent shareChooser = createShareChooser(curIndex);
				if (shareChooser != null)
					startActivity(shareChooser);
				return true;
			case R.id.set_as_wallpaper:
				setWallpaperWithPermission();
				return true;
			case R.id.captions:
				captionsVisible = !captionsVisible;
				int curIdx = photoPager.getCurrentItem();
				updatePageCaption(curIdx, captionsVisible, true);
				for (int idx = 0; idx < pagerAdapter.getCount(); ++idx) {
					Fragment cached = null;
					// The reference may have been cleared by destroyItem or by garbage collection,
					// leaving null, which is skipped.
					WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(idx);
					if (reference != null) {
						cached = reference.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					if (idx != curIdx && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Updates both the page being left and the one being dragged in, so captions match during
		// a swipe.
		updatePageCaption(position, captionsVisible, false);
		updatePageCaption(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
		photoPager.activePage = null;
		updatePageCaption(position, captionsVisible, false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaperFromAsset(photoPager.getCurrentItem());
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restored before calling super so the flag is current when fragments are restored.
		if (savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		// Handle the regular restoration
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Writes the key that onCreate and onRestoreInstanceState read back.
		if (outState != null) {
			// Store the caption visibility so it survives recreation of the activity.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	/**
	 * Pager adapter that creates and destroys page fragments through FragmentStatePagerAdapter. It
	 * mirrors the live ones in a position-keyed map of weak references, refreshed in
	 * instantiateItem and cleared in destroyItem.
	 */
	public final class PhotoPagerAdapter
			extends FragmentStatePagerAdapter
	{
		/**
		 * Keys are page positions, so the map never holds more entries than getCount; cleared
		 * references stay in it as empty entries.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
		}

		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> fragment = fragmentCache.get(position);
			if (fragment != null) {
				fragment.clear();
			}
		}

		public final int getCount()
		{
			// Re-read from resources on every call; the photo file array alone decides the page
			// count.
			return getResources().getStringArray(R.array.Gallery223030_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			Resources resources = getResources();
			if (resources != null){
				String[] photoFiles = resources.getStringArray(R.array.Gallery223030_photo_files);
				String[] titles = resources.getStringArray(R.array.Gallery223030_photo_titles);
				String[] captions = resources.getStringArray(R.array.Gallery223030_photo_captions);
				if (photoFiles != null && titles != null && captions != null) {
					return PhotoViewerFragment.newInstance("Gallery223030/gallery_0/" + photoFiles[position], titles[position], captions[position], captionsVisible, imageLoader);
				}
			}
			return null;
		}

		/**
		 * A fresh weak reference replaces any earlier one for the position, so the map always
		 * points at the fragment the adapter last handed out.
		 */
		public final Object instantiateItem(ViewGroup container, int position) {
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				WeakReference<Fragment> cachedFragment = fragmentCache.get(position);
				if (cachedFragment != null) {
					cachedFragment.clear();
				}
				fragmentCache.put(position, new WeakReference<Fragment>(fragment));
			}

			return object;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
