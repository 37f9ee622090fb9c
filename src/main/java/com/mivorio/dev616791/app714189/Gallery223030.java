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

public class Gallery223030 extends MivorioActivity implements OnItemClickListener {

	// -- Custom members
	private static boolean wallpaperFeatureEnabled = ! FeatureCheck.isWallpaperRestricted();

	private static boolean shareFeatureEnabled = true;

	private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();

	PhotoIndexAdapter adapter;
	protected RecyclerView recyclerView;
	
	int permissionRequestCode;

	int accentColor = -1;


	private int lastColumns = -1;

	protected RecyclerView.LayoutManager layoutManager;

	@Override
	protected boolean isDetailActivity() {
		return false;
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
	public boolean onContextItemSelected(MenuItem item) {
		int index = item.getItemId();
		// Item ids carry the adapter position and group ids carry the action, as set in
		// onCreateContextMenu. An id of RecyclerView.NO_POSITION is passed on to the superclass.
		if (index == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);
		
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperFeatureEnabled) {
					// The request code and position are kept so onRequestPermissionsResult can
					// finish the same wallpaper action once the user answers.
					permissionRequestCode = 2;
					pendingPosition = index;
					int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);

							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery223030.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											return;
									}
								}
							};
							(new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
							return true;
						}
						// Code 2 must match the check in onRequestPermissionsResult, or the
						// granted result is handed to the superclass and the wallpaper is never
						// set.
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						return true;
					}
					setAsWallpaper(index);
				}
				break;
			case 2:
				break;
			case 3:
				if(shareFeatureEnabled) {
					Intent intent = getShareIntent(index);
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// The array is empty when the request is cancelled, so both the length and the first
		// result are checked.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setAsWallpaper(pendingPosition);
		}
	}

	/**
	 * Save image to public directory, trigger media scan, and get its URI.
	 *
	 * @param index Index of image in photos list
	 * @param wallpaper Name the saved file "wallpaper"
	 * @return The URI of the saved image
	 */
	private Uri saveImageToGallery(int index, boolean wallpaper) {
		String imagePath = getImagePath(index);
		if (imagePath != "") {
			// Get local asset URI.
			Uri assetUri = Uri.parse(imagePath);
			if (assetUri != null) {
				// Parse image filename, extension.
				String baseFilename = assetUri.getLastPathSegment();
				String filenameExt = baseFilename.substring(baseFilename.lastIndexOf("."));
				if (wallpaper) {
					if (baseFilename != null && ! "".equals(baseFilename)) {
						filenameExt = baseFilename.substring(baseFilename.lastIndexOf("."));
						baseFilename = "wallpaper";
					} else {
						baseFilename = "wallpaper";
						filenameExt = ".jpg";
					}
				} else {
					if (baseFilename == null || "".equals(baseFilename)) {
						baseFilename = "image";
						filenameExt = ".jpg";
					}
				}

				// Create output directory if it doesn't exist.
				File dir = null;
				// Both branches resolve to the same album folder under Pictures. The
				// public-directory call needs API level 8.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Feliz Año Nuevo");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Feliz Año Nuevo");
				}
				if (! dir.exists()) {
					dir.mkdirs();
				}

				// Make a unique file URI.
				String path = dir.getAbsolutePath();
				// The name gets a number when the file already exists, e.g. wallpaper.jpg, then
				// wallpaper1.jpg, then wallpaper2.jpg.
				String defaultFileUri = path != null ? uniqueFileUrl(path, baseFilename, filenameExt) : null;
				Uri fileUri = defaultFileUri != null ? Uri.parse(defaultFileUri) : null;

				File outputFile = null;
				if (fileUri != null) {
					outputFile = new File(fileUri.getPath());
				}

				// Copy the file to external storage.
				if (outputFile != null) {
					try {
						// The asset is opened by the same relative path that getImagePath builds.
						// On an IOException the partial copy is deleted, so no chooser offers it.
						AssetFileDescriptor asset = getResources().getAssets().openFd(imagePath);
						copyAssetToFile(asset, outputFile);

						// Trigger a media scan so the saved media will be indexed.
						final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						outputFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				return fileUri;
			}
		}

		// Failed.
		return null;
	}

	/**
	 * Query for the url of the given file in MediaStore, creating it if necessary and possible.
	 * @param context Context
	 * @param outputFile File
	 * @return Uri of output file, or null if failure occurred
	 */
	private static Uri findOrInsertMediaUri(Context context, File outputFile) {
		// Get ID of the image file, if it's in MediaStore.
		Uri outputFileUri = null;
		String filepath = outputFile.getAbsolutePath();
		// This looks up the row whose DATA column equals the absolute path. Only the first match
		// is used.
		Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { filepath }, null);
		if (c != null && c.moveToFirst()) {
			int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			outputFileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (outputFile.exists()) {
			// Create a MediaStore entry if necessary and possible.
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, filepath);
			// A row is inserted only for a file that exists on disk. Otherwise null is returned
			// and the caller does not launch the chooser.
			outputFileUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (c != null) c.close();
		return outputFileUri;
	}
	/**
	 * Make a unique [name].[ext] file URL.
	 * @param path Directory path
	 * @param name Base file name
	 * @param ext Including dot, e.g. ".jpg"
	 * @return The unique file URL.
	 */
	private static String uniqueFileUrl(String path, String name, String ext) {
		// The counter starts at 0, so the first candidate has no number.
		String filepath = name + ext;
		int count = 0;

		File file = new File(path, filepath);

		while (file.exists()) {
			count++;
			filepath = name + count + ext;
			file = new File(path, filepath);
		}
		// This returns a file URI string, not a plain path, so callers parse it and take
		// getPath().
		return "file://" + path + File.separator + filepath;
	}

	/**
	 * Copy an asset file to a file.
	 * @param asset AssetFileDescriptor
	 * @param outFile File
	 */
	private static void copyAssetToFile(AssetFileDescriptor asset, File outFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			final byte[] buffer = new byte[8192];
			int i;
			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			// read returns -1 at end of stream. Only the i bytes actually read are written.
			while ((i = in.read(buffer)) != -1) {
				out.write(buffer, 0, i);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				// Closing the buffered output flushes its last partial buffer. The copy is
				// complete only after this.
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Get the asset file path for an image by number.
	 *
	 * @param index Image number
	 * @return File path
	 */
	private String getImagePath(int index) {
		// Callers pass thumbnail positions, so this array must match the thumbnail list
		// (photo_index_files) in order and length. The folder prefix must match the one in
		// onBindViewHolder.
		String[] photos = getResources().getStringArray(R.array.Gallery223030_photo_files);
		return !"".equals(photos[index]) ? "Gallery223030/gallery_0/" + photos[index] : "";
	}

	private boolean wallpaperChangePending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	final class WallpaperReceiver extends BroadcastReceiver
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The toast appears only when this activity started the change. The flag is cleared so
			// later changes stay silent.
			if (wallpaperChangePending) {
				// Note: This shows up for any wallpaper change received while a change is pending.
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperChangePending = false;
			}
		}
	};

	// item selected in context menu
	private int pendingPosition;

	private int columnWidth = 0;
	private int columnCount = 0;
	// 0: list, 1: grid
	private int layoutMode = 1;

	/**
	 * Attach the selected image as the wallpaper.
	 *
	 * Sets the wallpaper directly on older devices without wallpaper support,
	 * otherwise uses the ATTACH_DATA mechanism.
	 */
	@SuppressWarnings("deprecation")
	private void setAsWallpaper(int index) {
		if (wallpaperFeatureEnabled) {

			// On API 9 and above, or when the fallback reports support, the image goes through
			// ATTACH_DATA. Otherwise the stream is set directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserSupported()) {
				// Wallpaper supported; use setWallpaperImage action.
				attachImageAsWallpaper(index);
			} else {
				String imagePath = getImagePath(index);
				if (imagePath != "") {
					try {
						// The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
						// finds it set. It is reset on failure so no success toast follows.
						wallpaperChangePending = true;

						// Set the wallpaper.
						InputStream inputStream = getResources().getAssets().open(imagePath);
						try {
							WallpaperManager manager = WallpaperManager.getInstance(this);
							manager.setStream(inputStream);
						} finally {
							inputStream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperChangePending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

	}

	/**
	 * Use the ATTACH_DATA mechanism to attach the selected image as the wallpaper.
	 *
	 * Falls back to the wallpaper chooser, or to directly setting the wallpaper,
	 * if no activity handles the request.
	 */
	private void attachImageAsWallpaper(int index) {
		if (wallpaperFeatureEnabled) {
			String imagePath = getImagePath(index);
			if (imagePath != "") {
				// Save copy to public directory, get its file URI.
				Uri assetUri = saveImageToGallery(index, true);

				// Make sure it's in MediaStore, and get its URI.
				File outputFile = new File(assetUri.getPath());
				// A MediaStore content URI is passed instead of the file URI so the read and write
				// grant flags below apply to it.
				Uri outputFileUri = findOrInsertMediaUri(this, outputFile);
				if (outputFileUri != null) {
					// Start the wallpaper change activity with these parameters.
					Intent call = new Intent(Intent.ACTION_ATTACH_DATA);
					call.setDataAndType(outputFileUri, "image/*");
					call.putExtra("mimeType", "image/*");
					call.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(call, getString(R.string.set_as_chooser_title));
					// The chooser is started in a new task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
					}

					// Fall back to manually launching the Wallpaper Chooser (if available).
					catch (ActivityNotFoundException notFoundEx) {
						if (WallpaperFallback.isAvailable()) {
							WallpaperFallback.show(this);
							return;
						}
						// Fall back to setting the wallpaper directly.
						try {
							if (imagePath != "") {
								try {
									wallpaperChangePending = true;
									InputStream inputStream = getResources().getAssets().open(imagePath);
									try {
										WallpaperManager manager = WallpaperManager.getInstance(this);
										manager.setStream(inputStream);
									} finally {
										inputStream.close();
									}
									getActivityTitleForAnalytics();
								} catch (IOException e) {
									wallpaperChangePending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException npe) {
							// Ignored.
						}
					}
				}
			}
		}
	}

	private Intent getShareIntent(int id) {
		Intent shareIntent = null;

		if(shareFeatureEnabled) {
			String imagePath;

			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");

			// Get photo file.
			imagePath = getImagePath(id);

			if (imagePath != "") {
				// The path after the provider authority is the asset path from getImagePath.
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev616791.app714189.provider.FileAssetProvider/" + imagePath));

				// The chooser is built only for a known image. Otherwise null is returned and the
				// caller starts nothing.
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
			else {
				shareIntent = null;
			}
		}

		return shareIntent;
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// This registration is paired with unregisterReceiver in onDestroy. Both must stay
		// together.
		registerReceiver(wallpaperReceiver, intentFilter);

		// -1 means the accent colour has not been resolved yet.
		if (accentColor == -1) accentColor = ThemeResolver.resolveAccent(this);

		setToolbarTitle(R.string.Gallery223030_activity_title);

		// setup recyclerView
		recyclerView = findViewById(R.id.recycler);
		if(recyclerView != null) {
			// first lets calculate our grid column count
			// get device size
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

			// column size is a third of the smallest screen size (either height or width)
			columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);

			// now we get columns count
			columnCount = display.getWidth()/columnWidth;
			// if have leftover space we need to get ceil rounded extra column
			if(display.getWidth()/columnWidth < (double) display.getWidth()/columnWidth) columnCount++;

			// recalculate column size now that columncount is set
			columnWidth = display.getWidth()/columnCount;

			// improve performance if you know that changes in content do not change the layout size of the RecyclerView
			recyclerView.setHasFixedSize(true);

			// pick the layout manager for the layout mode
			switch(layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}

			// set layout manager
			recyclerView.setLayoutManager(layoutManager);

			// create and set an adapter
			adapter = new PhotoIndexAdapter(this,columnWidth,this);

			// add spacing decoration to our recyclerview in grid mode
			if(layoutMode == 1) recyclerView.addItemDecoration(new GridSpacingDecoration(this,4.0F));

			// set the adapter
			recyclerView.setAdapter(adapter);
		}

		// ad
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdBanner.load(this, contentAdLayout, AdConfig.Placement.CONTENT);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery223030_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
		
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// ad
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdBanner.load(this, contentAdLayout, AdConfig.Placement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return(super.onCreateOptionsMenu(menu));
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	// -- PhotoIndexAdapter

			public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

				private ImageLoader imageLoader = null;

				/**
				 * Thumbnails come from this array, while full images come from photo_files at the
				 * same position.
				 */
				int fileListResId = R.array.Gallery223030_photo_index_files;

				private final LayoutInflater inflater;

				Resources resources;

				String[] photoFiles;

				private int thumbnailSize;

				private OnItemClickListener clickListener;

				public PhotoIndexAdapter(Context context, int thumbnailSize, OnItemClickListener clickListener) {
					this.inflater = LayoutInflater.from(context);
					imageLoader = ImageLoader.getInstance(context);

					resources = context.getResources();
					photoFiles = resources.getStringArray(this.fileListResId);

					this.thumbnailSize = thumbnailSize;
					this.clickListener = clickListener;
				}

				@Override
				public int getItemCount() {
					return photoFiles.length;
				}

				@Override
				public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

					ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder) holder;

					if(thumbnailHolder == null || thumbnailHolder.thumbnail == null) return;

					String photoFilePath = "Gallery223030/gallery_0/"+photoFiles[position];
					ThumbnailCallback imageViewHolder = new ThumbnailCallback(thumbnailHolder.thumbnail,photoFilePath);
					// The tag holds the path while the image loads. It is cleared below when a
					// cached drawable is set at once.
					thumbnailHolder.thumbnail.setTag(photoFilePath); // pass in thumbnail file path

					// A non-null result is a cached drawable shown right away.
					BitmapDrawable cachedDrawable = imageLoader.load(photoFilePath, imageViewHolder);
					if(cachedDrawable != null) {
						thumbnailHolder.thumbnail.setImageDrawable(cachedDrawable);
						thumbnailHolder.thumbnail.setTag(null);
					}

				}

				@Override
				public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

					// create a new view
					LayoutInflater inflater = LayoutInflater.from(parent.getContext());
					View itemView = inflater.inflate(R.layout.index_grid_entry, parent, false);

					// set the view's size and click listener
					return new ThumbnailViewHolder(itemView, thumbnailSize, clickListener);
				}

				public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

					ImageView thumbnail = null;

					private OnItemClickListener clickListener;

					public ThumbnailViewHolder(View view, int size, OnItemClickListener clickListener) {
						super(view);
						this.clickListener = clickListener;

						// Set click listener so we can handle click events on this view holder thumbnail.
						view.setOnClickListener(this);
						// The context menu is attached only when it would have at least one item.
						if(wallpaperFeatureEnabled || shareFeatureEnabled) view.setOnCreateContextMenuListener(this);

						// Get and sizeup thumbnail.
						thumbnail = view.findViewById(R.id.thumbnail);
						if(thumbnail != null) {
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
							thumbnail.setLayoutParams(layoutParams);
						}
					}

					//----------------------------------------------------------------------------------------------------------------
					// interface View.OnClickListener
					@Override
					public void onClick(View v) {
						if(clickListener != null) {
							// get position
							int position = getAdapterPosition();

							if (position != RecyclerView.NO_POSITION) clickListener.onItemClick(position);
						}
					}

					//----------------------------------------------------------------------------------------------------------------
					// interface View.OnCreateContextMenuListener
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
													ContextMenu.ContextMenuInfo menuInfo) {

						// our context menu items depend on the position, so let's get the position
						int position = getAdapterPosition();

						// add title
						menu.setHeaderTitle(R.string.photo_context_menu_title);

						// add context menu items
						if(wallpaperFeatureEnabled) {
							// Group 1 is wallpaper and group 3 is share. These must match the
							// switch in onContextItemSelected.
							menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
						}

						if (shareFeatureEnabled) {
							menu.add(3, position, 0, R.string.photo_context_menu_share);
						}
					}

				}
			}

			/**
			 * Handles item click events.
			 */
			@Override
			public final void onItemClick(int index) {
				try {
					// The content activity is looked up by name. If it is absent, the click does
					// nothing.
					Intent contentIntent = new Intent(Gallery223030.this, Class.forName("com.mivorio.dev616791.app714189.Gallery223030_Content"));
					// CLEAR_TOP reuses an existing content activity in the back stack instead of
					// stacking another one.
					contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					contentIntent.putExtra("index_position", index);
					ActivityLauncher.start(this, contentIntent);
				} catch (ClassNotFoundException e) {
					// Activity doesn't exist, do nothing
				}
			}


}
