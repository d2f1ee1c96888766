/*
 * Shows photos packaged as app assets in a scrolling grid, opens a photo when tapped, and offers
 * to share it or set it as wallpaper from a long-press menu. onCreate sizes the thumbnails from
 * the display and attaches PhotoAdapter, whose ThumbnailHolder rows build the context menu and
 * store each photo's adapter position as the menu item id. onContextItemSelected reads that id
 * back and gets storage permission if needed. It then passes the index to setAsWallpaper, either
 * at once or later through onRequestPermissionsResult using pendingItemId. setAsWallpaper either
 * streams the asset into WallpaperManager or copies it to the public pictures folder and offers a
 * "set as" chooser. The settingWallpaper flag links the direct path to WallpaperChangedReceiver,
 * which confirms the change.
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

/**
 * The wallpaper receiver is registered in onCreate and unregistered in onDestroy, so those two
 * calls must stay paired.
 */
public class Gallery76902 extends AndromoActivity {
    /**
     * Context menu group ids; onCreateContextMenu adds items under them and onContextItemSelected
     * switches on them, so both places must use the same values.
     */
    private static final int WALLPAPER_MENU_GROUP_ID = 1;
    private static final int SHARE_MENU_GROUP_ID = 3;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * resume the pending wallpaper action.
     */
    private static final int WALLPAPER_PERMISSION_CALLBACK = 2;

    /**
     * Static, so one helper is shared by every instance of this screen; it is only used to decide
     * parent reachability.
     */
    private static AndromoActivity.ParentHelper activityHelper = new AndromoActivity.ParentHelper();

    //region Main components
    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Together with pendingItemId, this records which request is in flight and which photo it is
     * for, because the permission result arrives later in a separate callback.
     */
    int permissionRequestCode;
    private int pendingItemId;
    /**
     * Sentinel -1 means "not yet computed"; onCreate fills it in once.
     */
    int defaultColumnCount = -1;
    private int selectedIndex = -1;
    /**
     * Read once when the activity is constructed; it controls both whether the wallpaper menu item
     * appears and whether setAsWallpaper does anything.
     */
    private boolean wallpaperAllowed = !DeviceCapabilities.isWallpaperDisabled();
    private boolean shareAllowed = true;
    /**
     * Set only on the direct WallpaperManager path and cleared on failure or when the change
     * broadcast arrives, so the success toast shows only for wallpapers set here.
     */
    private boolean settingWallpaper = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Both values are computed in onCreate before the adapter exists, and each ThumbnailHolder
     * reads thumbnailSize when it is constructed.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutType = 1;
    //endregion

    //region Activity configuration
    @Override
    protected boolean isParentReachable() {
        // Parent reachability is delegated to the shared helper with the key "material".
        return activityHelper.isReachable(this, "material");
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
        return getString(R.string.Gallery76902_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
    //endregion

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built so that a wallpaper change reported by the system
        // during this screen's life reaches WallpaperChangedReceiver.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        // -1 marks the count as not yet loaded, so a value already set is kept.
        if (defaultColumnCount == -1) {
            defaultColumnCount = ColumnCalculator.getDefaultColumnCount(this);
        }
        setToolbarTitle(R.string.Gallery76902_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Size thumbnails so that at least three fit across the shorter side
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Worked example on a 2340x1080 landscape display: thumbnailSize = min(780, 360) =
            // 360, integer division gives 6 columns, 6 < 6.5 so columns become 7, and
            // thumbnailSize is reset to 2340 / 7 = 334. On 1080x1920 the division is exact, giving
            // 3 columns of 360.
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width is not an exact multiple, so the
            // recomputed thumbnails fill the full width instead of leaving a gap.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;
            // Every thumbnail has the same fixed square size, so the list's own size does not
            // depend on its contents.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this);
            if (layoutType == 1) {
                // Spacing is added only in grid mode, matching the GridLayoutManager chosen above.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        AdLoader.loadContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here releases the receiver registered in onCreate; without it the activity
        // would remain referenced by the system after it is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    //endregion

    //region Event handlers
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position that onCreateContextMenu stored; NO_POSITION (-1)
        // appears when the holder was not bound to an item at that moment.
        int itemId = item.getItemId();
        boolean result;
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case WALLPAPER_MENU_GROUP_ID:
                    if (wallpaperAllowed) {
                        // Saved before any request so the asynchronous permission result, or the
                        // rationale dialog, can resume with the same photo.
                        permissionRequestCode = WALLPAPER_PERMISSION_CALLBACK;
                        pendingItemId = itemId;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When the system says an explanation is due, a dialog is shown first;
                            // both buttons share one listener, but only the positive button
                            // actually requests the permission.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery76902.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, okListener)
                                        .setNegativeButton(android.R.string.cancel, okListener)
                                        .create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        WALLPAPER_PERMISSION_CALLBACK);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set immediately
                            // without a round trip through onRequestPermissionsResult.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    // The selection counts as handled even when wallpapers are disabled, so the
                    // superclass never sees this group.
                    result = true;
                    break;
                case 2:
                    result = true;
                    break;
                case SHARE_MENU_GROUP_ID:
                    if (shareAllowed) {
                        Intent shareIntent = null;
                        if (shareAllowed) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            // The photo is shared as a JPEG stream whose URI points at the asset
                            // path through the app's file provider; a blank entry in the photo
                            // array means no chooser is started.
                            sendIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(itemId);
                            if (photoPath != "") {
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://buraco.araba.modifiyeleri.provider.FileAssetProvider/" + photoPath));
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    result = true;
                    break;
                default:
                    // Groups not defined by this screen are passed to the superclass.
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case WALLPAPER_PERMISSION_CALLBACK: {
                // Only one permission is requested, so only the first grant result is checked; an
                // empty array, which the system sends when the request is interrupted, counts as
                // denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                // Returns early so the superclass does not also handle this request code.
                return;
            }
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    //endregion

    //region Menu handlers
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region Utility methods
    private String getPhotoPath(int index) {
        // Index positions here are the same adapter positions used for thumbnails from a different
        // array, so the two resource arrays must have the same order and length; a blank entry
        // yields an empty string that callers treat as "no photo".
        String[] photoFiles = getResources().getStringArray(R.array.Gallery76902_photo_files);
        return !"".equals(photoFiles[index]) ? "Gallery76902/gallery_550422_182190_76902/" + photoFiles[index] : "";
    }

    private void setAsWallpaper(int index) {
        Uri contentUri = null;
        if (wallpaperAllowed) {
            // The direct WallpaperManager path is used only on releases before API 9 without
            // chooser support; otherwise the photo goes through a system "set as" chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        settingWallpaper = true;
                        // The asset stream is closed in the finally block even if setStream
                        // throws.
                        InputStream stream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // The flag is cleared on failure so a later wallpaper change made
                        // elsewhere does not trigger the success toast.
                        settingWallpaper = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperAllowed) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    // The chooser needs a real file, so the asset is first copied to external
                    // storage under a unique "wallpaper" file name.
                    Uri fileUri = savePhotoToPictures(index, wallpaperAllowed);
                    File file = new File(fileUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks up an existing media store row for this file so its content URI can be
                    // reused instead of inserting a duplicate row.
                    Cursor cursor = getContentResolver()
                            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ",
                                    new String[]{absolutePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", absolutePath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (contentUri != null) {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(contentUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                        // The new-task flag starts the chooser's target in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperHelper.hasWallpaperFallback()) {
                                WallpaperHelper.showWallpaperFallback(this);
                            } else {
                                try {
                                    if (photoPath != "") {
                                        try {
                                            settingWallpaper = true;
                                            InputStream stream = getResources().getAssets().open(photoPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ioException) {
                                            settingWallpaper = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Copies the asset photo into the public pictures folder and returns its file URI
    private Uri savePhotoToPictures(int index, boolean asWallpaper) {
        File file = null;
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            // The asset path is relative, so Uri.parse treats it as a path, and the last segment
            // is the bare file name, e.g. "car.png" gives extension ".png".
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper copies keep the original extension but always use the base name
                // "wallpaper", so repeated copies become wallpaper.png, wallpaper1.png and so on.
                if (asWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File directory;
                // From API 8 the standard public pictures directory is used; older releases build
                // the same "Pictures" path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Araba Modifiyeleri");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Araba Modifiyeleri");
                }
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = getUniqueFileUri(absolutePath, fileName, extension);
                }
                Uri fileUri;
                if (absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (file != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package. A
                        // compressed asset throws an IOException, which ends up in the catch below,
                        // shows the failure toast and returns the URI with nothing copied.
                        copyAsset(getResources().getAssets().openFd(photoPath), file);
                        // The media scanner broadcast makes the new file appear in the device's
                        // gallery and media store.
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

    // Appends a counter to the name until no file with that name exists
    private static String getUniqueFileUri(String directory, String baseName, String extension) {
        // The plain name is tried first, then counters starting at 1: if wallpaper.jpg and
        // wallpaper1.jpg exist, the result is wallpaper2.jpg.
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        for (; file.exists(); file = new File(directory, fileName)) {
            counter++;
            fileName = baseName + counter + extension;
        }
        return "file://" + directory + File.separator + fileName;
    }

    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            // Copies in 8 KB chunks, so memory use stays constant whatever the photo size.
            byte[] buffer = new byte[8192];
            // The descriptor's stream covers only this asset's byte range within the package file,
            // so reading until -1 copies exactly one file.
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed whether or not the copy succeeded; any IOException is logged
            // and then rethrown so savePhotoToPictures can report the failure.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    //endregion

    public final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Shared thumbnail cache from PhotoCache.getInstance; onBindViewHolder asks it for each
         * image and passes a callback for loads not already cached.
         */
        private PhotoCache imageLoader = null;
        private final LayoutInflater inflater;
        private Context context;
        /**
         * These initializers run when the adapter is constructed in onCreate and use the enclosing
         * activity's resources; the array length is the number of items shown.
         */
        int photoArrayRes = R.array.Gallery76902_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(photoArrayRes);

        public PhotoAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = PhotoCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Thumbnails come from the same asset folder as the full photos, but their names
                // come from the index-files array.
                String assetFilePath = "Gallery76902/gallery_550422_182190_76902/" + photoFiles[position];
                ThumbnailLoadCallback loadCallback = new ThumbnailLoadCallback(thumbnailHolder.thumbnail, assetFilePath);
                // The tag holds the requested path while the load is pending; a cache hit sets the
                // image at once and clears the tag.
                thumbnailHolder.thumbnail.setTag(assetFilePath);
                BitmapDrawable cachedImage = imageLoader.getThumbnail(assetFilePath, loadCallback);
                if (cachedImage != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(cachedImage);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every item uses the same grid entry layout, whatever the view type.
            View grid = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(grid);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            /**
             * Each holder is its own click and context-menu listener; the long-press menu is
             * registered only if at least one of wallpaper or share is allowed.
             */
            public ThumbnailHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                if (wallpaperAllowed || shareAllowed) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Thumbnails are forced to the square size computed in onCreate, so each fills
                    // exactly one grid column.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                // The detail screen class is looked up by name at run time and receives the
                // position as "index_position"; if the class cannot be found, the tap does
                // nothing.
                int position = getAdapterPosition();
                try {
                    Class<?> cls = Class.forName("buraco.araba.modifiyeleri.Gallery76902_Content");
                    Intent intent = new Intent(Gallery76902.this, cls);
                    // Clear-top reuses an existing instance of the detail screen in the back stack
                    // instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityLauncher.launch(Gallery76902.this, intent);
                } catch (ClassNotFoundException ex) {

                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id so that onContextItemSelected can read
                // which photo was chosen through getItemId.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed) {
                    menu.add(WALLPAPER_MENU_GROUP_ID, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareAllowed) {
                    menu.add(SHARE_MENU_GROUP_ID, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    // Shows a confirmation once a wallpaper started from this screen has been applied
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes arriving while the flag is false come from elsewhere and are
            // ignored; the flag is cleared so only one toast appears per change.
            if (settingWallpaper) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                settingWallpaper = false;
            }
        }
    }
}
