/*
 * Shows bundled asset photos as a grid or list of square thumbnails, opens a detail screen on tap,
 * and offers a long-press menu to set a photo as wallpaper or share it. For wallpaper, the menu
 * handler checks storage permission and then calls applyAsWallpaper. That method copies the asset
 * into the public Pictures folder with exportPhotoToPictures and finds or adds its MediaStore row.
 * It then offers the image through an ACTION_ATTACH_DATA chooser, falling back to
 * WallpaperManager. pendingItemId and permissionRequestCode carry the chosen position across the
 * asynchronous permission request, and wallpaperPending is shared with the receiver that confirms
 * a wallpaper change.
 */
package buraco.araba.modifiyeleri;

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
import android.support.v7.app.AlertDialog;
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

public class Gallery76904 extends AndromoActivity {
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
	int columnCount = -1;	// grid column count, computed on create while unset
	private int unusedIndex = -1;
	/**
	 * Decides once per instance whether the wallpaper menu entry is added and whether
	 * applyAsWallpaper does anything.
	 */
	private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperDisabled();
	private boolean canShare = true;
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or when
	 * WallpaperChangeReceiver reports the change, so the success toast appears only for changes
	 * this screen started.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
	private static AndromoActivity.ParentHelper parentChecker = new AndromoActivity.ParentHelper();

	private int thumbnailSize = 0;
	private int thumbnailsPerRow = 0;
	/**
	 * Fixed at grid; it selects the layout manager in onCreate and whether spacing decoration is
	 * added.
	 */
	private int layoutMode = 1;	// 0 = list, 1 = grid (default)
	
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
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
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery76904_activity_title);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Register dynamic broadcast receivers
		final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the pair must stay together or the
		// receiver leaks or the unregister call throws.
		registerReceiver(wallpaperChangedReceiver, wallpaperFilter);

        if (columnCount == -1) {
            columnCount = ColumnCalculator.getDefaultColumnCount(this);
        }
        setToolbarTitle(R.string.Gallery76904_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
			final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();
			// Starts from a third of the shorter display side, rounds the column count up to cover
			// the full width, then spreads the width evenly. Example: 1000x1500 gives 333,
			// 1000/333 is 3 but 3 < 3.003 so 4 columns, then size 1000/4 = 250. At 1080x1920 it
			// stays 3 columns of 360.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			thumbnailsPerRow = display.getWidth() / thumbnailSize;
			if (thumbnailsPerRow < (double)display.getWidth() / thumbnailSize) {
				thumbnailsPerRow++;
			}
			thumbnailSize = display.getWidth() / thumbnailsPerRow;

	        recyclerView.setHasFixedSize(true);

	        switch(layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					// Uses the per-row count derived above, so each column is exactly
					// thumbnailSize wide before decoration spacing.
					layoutManager = new GridLayoutManager(this, thumbnailsPerRow);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

	        adapter = new GalleryAdapter(this);
			if (layoutMode == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			recyclerView.setAdapter(adapter);
        }

		// Load the content ad
		LinearLayout adlayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadContentAd(this, adlayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregister dynamic broadcast receiver
		unregisterReceiver(wallpaperChangedReceiver);
	}

	protected void onStart() {
		super.onStart();
	}
	
	protected void onStop() {
		super.onStop();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		// The item id carries the adapter position and the group id the action, as set by
		// ThumbnailHolder.onCreateContextMenu; groups 1 and 3 are the only ones that menu adds.
		int selectedItemIndex = item.getItemId();
		if (selectedItemIndex != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1: // Set As Wallpaper
					if (canSetWallpaper) {
                        // Stored in fields because the permission result arrives later in
                        // onRequestPermissionsResult, which reads pendingItemId to know which
                        // photo to apply; the code 2 must match the case handled there.
                        permissionRequestCode = 2;
                        pendingItemId = selectedItemIndex;
                        if (ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// The explanation dialog only requests permission from the positive
							// button; cancel just closes it, and the wallpaper is then not
							// applied.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery76904.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														permissionRequestCode);
												break;
										}
									}
								};
								AlertDialog permissionDialog = new AlertDialog.Builder(
										this).setMessage(message)
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener)
										.create();
								permissionDialog.show();
							} else
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										2);
						} else {
							// Permission already held, so the wallpaper is applied synchronously
							// without waiting for a callback.
							applyAsWallpaper(pendingItemId);
						}
					}
					break;
				case 2:
					break;
				case 3: // Share
					if (canShare) {
						Intent shareIntent = prepareShareIntent(selectedItemIndex);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				default:
					result = super.onContextItemSelected(item);
			}
		} else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	/**
	 * Builds a chooser for sending one JPEG whose stream is a content URI of the app's asset
	 * provider plus the asset path; returns null when sharing is off or the photo entry is empty,
	 * and the caller then starts nothing.
	 */
	private Intent prepareShareIntent(final int position) {
		if (canShare) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/jpeg");
			String path = getPhotoPath(position);
			if (path != "") {
				sendIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("content://buraco.araba.modifiyeleri.provider.FileAssetProvider/" + path));
				return Intent.createChooser(sendIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyAsWallpaper(pendingItemId);
				}
				return;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				return;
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

	
	/**
	 * Maps a list position to an asset path from the photo_files array, a different array from the
	 * one the adapter shows; an empty entry yields an empty path, which callers treat as nothing
	 * to act on. A position outside the array throws.
	 */
	private String getPhotoPath(int position) {
		final String photoFiles[] = getResources().getStringArray(R.array.Gallery76904_photo_files);
		String path = "";
		if (!"".equals(photoFiles[position])) {
			path = "Gallery76904/gallery_550422_182190_76904/" + photoFiles[position];
		}
		return path;
	}
	
	
	
	private void applyAsWallpaper(final int position) {
		if (canSetWallpaper) {
			// On GINGERBREAD and later, or when a chooser is supported, the photo is exported and
			// offered to other apps; only older devices without a chooser write the asset straight
			// to WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsChooser()) {
				if (canSetWallpaper) {
					String path = getPhotoPath(position);
					if (path != "") {
						final Uri exportedUri = exportPhotoToPictures(position, true);
						// Look up the copied image in the MediaStore by its file path
						final File file = new File(exportedUri.getPath());
						final String filePath = file.getAbsolutePath();
						Uri mediaStoreUri = null;
						final String[] projection = { MediaStore.Images.Media._ID };
						// Match on the file path
						String selection = MediaStore.Images.Media.DATA + "=? ";
						String[] selectionArgs = new String[] { filePath };
						// Queries MediaStore for a row whose DATA column equals the exported
						// file's absolute path; the first match's _ID is appended to the external
						// images URI.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

						if (cursor != null && cursor.moveToFirst()) {
							int databaseId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
							mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(databaseId));
						} else if (file.exists()) {
							// Add the image to the MediaStore
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							mediaStoreUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}
						// With no MediaStore URI, nothing is started; a failed copy has shown its toast.
						if (mediaStoreUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(mediaStoreUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							String wallpaperChooserTitle = getString(R.string.set_as_chooser_title);
							final Intent chooserIntent = Intent.createChooser(intent, wallpaperChooserTitle);
							// NEW_TASK lets the chooser start in its own task.
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getActivityTitleForAnalytics();
							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {
								// When no app can handle the chooser, either the helper's fallback
								// screen is shown or the asset is streamed directly into
								// WallpaperManager, with the same pending flag and failure toast
								// as the direct branch below.
								if (WallpaperHelper.hasWallpaperFallback()) {
									WallpaperHelper.showWallpaperFallback(this);
								} else {
									try {
										String wpPath = getPhotoPath(position);
										if (wpPath != "") {
											try {
												wallpaperPending = true;
												final InputStream inputStream = getResources().getAssets().open(wpPath);
												final WallpaperManager wpManager = WallpaperManager.getInstance(this);
												try {
													wpManager.setStream(inputStream);
												} finally {
													inputStream.close();
												}
												getActivityTitleForAnalytics();
											} catch (IOException e1) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException e2) {
									}
								}
							}
						}
					}
				}
			} else {
				// Direct path for older devices: the asset stream goes straight to
				// WallpaperManager, and WallpaperChangeReceiver confirms success through
				// wallpaperPending.
				String path = getPhotoPath(position);
				if (path != "") {
					try {
						wallpaperPending = true;
						final InputStream inputStream = getResources().getAssets().open(path);
						final WallpaperManager wpManager = WallpaperManager.getInstance(this);
						try {
							wpManager.setStream(inputStream);
						} finally {
							// Closed in finally so the asset stream is released whether or not
							// setStream throws.
							inputStream.close();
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

	private Uri exportPhotoToPictures(final int position, final boolean forWallpaper) {
		// Copy the asset into the public Pictures folder
		String path = getPhotoPath(position);
		if (path != "") {
			final Uri uri = Uri.parse(path);
			if (uri != null) {
				String fileName = uri.getLastPathSegment();
				String fileType = fileName.substring(fileName.lastIndexOf("."));
				if (forWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						fileType = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						fileType = ".jpg";
					}
				} else if (fileName == null || "".equals(fileName)) {
					fileName = "image";
					fileType = ".jpg";
				}
				File dir;
				// FROYO added getExternalStoragePublicDirectory; older versions build the same
				// Pictures subfolder path from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Araba Modifiyeleri");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Araba Modifiyeleri");
				}
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String pathString = dir.getAbsolutePath();
				String fileUriString = null;
				if (pathString != null) {
					// Picks a name not yet used in the folder, so earlier exports are never
					// overwritten.
					fileUriString = uniqueFileUri(pathString, fileName, fileType);
				}
				Uri fileUri = null;
				File exportFile = null;
				if (fileUriString != null) {
					fileUri = Uri.parse(fileUriString);
					if (fileUri != null) {
						exportFile = new File(fileUri.getPath());
					}
				}
				// The file URI is returned even if the copy threw, after the failure toast. A
				// caller may get a path to a missing or partial file, so applyAsWallpaper checks
				// file.exists() before inserting a MediaStore row.
				if (exportFile != null) {
					try {
						final AssetFileDescriptor afd = getResources().getAssets().openFd(path);
						copyAssetToFile(afd, exportFile);
						// Asks the media scanner to index the new file so gallery apps and the
						// MediaStore lookup in applyAsWallpaper can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
						return fileUri;
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return fileUri;
					}
				}
				return fileUri;
			}
		}
		return null;
	}
	
	
	private static String uniqueFileUri(String pathString, String fileName, String fileType) {
		String nameString = fileName + fileType;
		File file = new File(pathString, nameString);
		int dupNum = 0;
		while(file.exists()) {
			dupNum++;
			nameString = fileName + dupNum + fileType;
			file = new File(pathString, nameString);
		}
		return "file://" + pathString + File.separator + nameString;
	}


	/**
	 * Streams the asset descriptor into dest through an 8 KiB buffer until read returns -1; any
	 * IOException is printed and rethrown so exportPhotoToPictures can show its failure toast, and
	 * both streams are closed in finally.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor afd, final File dest) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			final byte[] buffer = new byte[1024 * 8];
			int bytesRead;

			in= new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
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
	 * Runs for every wallpaper change while the activity lives, including changes from other apps,
	 * but toasts only when this screen marked a direct write as pending, then clears the flag.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		public void onReceive(final Context context, final Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}


	/**
	 * Supplies one thumbnail cell per entry of the photo_index_files array; item positions are the
	 * indexes into that array, and the same index is passed to the detail screen and the menu.
	 */
	final public class GalleryAdapter extends RecyclerView.Adapter {
		private Context context;
		private final LayoutInflater inflater;
		private PhotoCache photoCache = null;
		String[] photoNames = null;
		int arrayResId = R.array.Gallery76904_photo_index_files;
		Resources resources = getResources();

		public GalleryAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
			// Thumbnails come from the shared cache instance, which may return an image at once or
			// load it later through a callback.
			photoCache = PhotoCache.getInstance(context);
			photoNames = resources.getStringArray(arrayResId);
		}

		@Override
		public int getItemCount() {
			return photoNames.length;
		}

		final public class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			public ThumbnailHolder (View v) {
				super(v);
				v.setOnClickListener(this);
				// The long-press menu is only registered when at least one of its actions is
				// enabled, so an empty menu never appears.
				if (canSetWallpaper || canShare) {
					v.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) v.findViewById(R.id.thumbnail);

				// Fix the thumbnail dimensions to take up an equal fraction of the screen
				if (thumbnail != null) {
					// Forces each cell to the square size computed in onCreate, so every row holds
					// thumbnailsPerRow cells.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public void onClick(View v) {
				int index = getAdapterPosition();
				Class contentClass = null;
				try {
					// The detail activity is looked up by name; if the class is missing the tap
					// does nothing.
					contentClass = Class.forName("buraco.araba.modifiyeleri.Gallery76904_Content");
					Intent myIntent = new Intent(Gallery76904.this, contentClass);
					// CLEAR_TOP reuses an existing detail activity in the stack instead of
					// stacking a new one on each tap.
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// The detail screen receives the tapped adapter position under the key
					// index_position.
					myIntent.putExtra("index_position", index);
					ActivityLauncher.launch(Gallery76904.this, myIntent);
				} catch (ClassNotFoundException e) {
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int index = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					// Group id selects the action in onContextItemSelected and the item id carries
					// the position, so this menu and that handler must keep the same numbers.
					menu.add(1, index, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, index, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View customView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(customView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
			ThumbnailHolder holder = (ThumbnailHolder) _holder;
			if (holder == null || holder.thumbnail == null) {
				return;
			}
			// The path built here must match the folder getPhotoPath uses, since both refer to the
			// same asset directory.
			String path = "Gallery76904/gallery_550422_182190_76904/" + photoNames[position];
			ThumbnailLoadCallback loadCallback = new ThumbnailLoadCallback(holder.thumbnail, path);
			// The view is tagged with the path it expects; a cached result is applied at once and
			// the tag cleared, otherwise the tag stays and the image is left to loadCallback.
			holder.thumbnail.setTag(path);
			BitmapDrawable cachedImage = photoCache.getThumbnail(path, loadCallback);
			if (cachedImage != null) {
				holder.thumbnail.setImageDrawable(cachedImage);
				holder.thumbnail.setTag(null);
			}
		}
	}

	/**
	 * Position saved before a permission request and read once the result arrives; only meaningful
	 * after onContextItemSelected has set it.
	 */
	private int pendingItemId;
	/**
	 * Set to 2 before the rationale dialog requests permission, matching the case handled in
	 * onRequestPermissionsResult.
	 */
	int permissionRequestCode;
}
