/*
 * Shows a grid of photo thumbnails bundled in the app's assets and lets the user open a photo,
 * share it, or set it as wallpaper. onCreate sizes square thumbnails to fit the display, builds
 * the RecyclerView with PhotoGridAdapter, and registers a receiver for wallpaper changes that
 * onDestroy removes. Each thumbnail's context menu stores the action in the group id and the
 * adapter position in the item id, and onContextItemSelected reads both back. A wallpaper request
 * first passes a storage permission check and saves the position in selectedPosition so the
 * permission callback can resume it. applyWallpaper then either streams the asset straight to
 * WallpaperManager or exports it to public Pictures and opens a "Set as" chooser.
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

public class Gallery76903 extends AndromoActivity {
    /**
     * Shared by all instances; isParentReachable passes it this activity and the "material" key.
     */
    private static AndromoActivity.ParentHelper activityHelper = new AndromoActivity.ParentHelper();
    /**
     * Filled once in onCreate from ColumnCalculator; the grid itself is built from columnCount,
     * not from this value.
     */
    int defaultColumnCount = -1;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoGridAdapter adapter;
    private int pendingIndex = -1;
    /**
     * Off when DeviceCapabilities.isWallpaperDisabled() returns true. This hides the wallpaper menu
     * entry and makes applyWallpaper do nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    /**
     * Controls the share entry in the context menu, the share branch of onContextItemSelected, and
     * getShareIntent.
     */
    private boolean shareEnabled = true;
    /**
     * Set true just before WallpaperManager.setStream and reset on IOException.
     * WallpaperSetReceiver shows the success toast only while it is true, so a wallpaper change
     * while it is false shows nothing.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

    @Override
    protected boolean isParentReachable() {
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
        return getString(R.string.Gallery76903_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered early, so the broadcast that follows a setStream call on this screen reaches
        // WallpaperSetReceiver.
        registerReceiver(wallpaperChangedReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        // -1 marks "not yet computed", so the count is loaded once per instance.
        if (defaultColumnCount == -1) {
            defaultColumnCount = ColumnCalculator.getDefaultColumnCount(this);
        }

        setToolbarTitle(R.string.Gallery76903_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Fit whole columns of square thumbnails to the screen width.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Whole columns that fit at this size. For a portrait 1080x1920 display, min(360, 640)
            // gives 360 and 1080 / 360 gives exactly 3.
            columnCount = display.getWidth() / thumbnailSize;

            // Rounds the column count up when the width is not an exact multiple of thumbnailSize.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }

            // Shrinks the size so the columns exactly fill the width. For a landscape 1920x1080
            // display, min(640, 360) gives 360, 1920 / 360 = 5 rounds up to 6, and the final size
            // is 1920 / 6 = 320.
            thumbnailSize = display.getWidth() / columnCount;

            // Tells the RecyclerView that adapter contents never change its own size, so it can
            // skip a full relayout on item updates.
            recyclerView.setHasFixedSize(true);

            // layoutType is declared as 1 at the bottom of the class, so the grid branch runs; 0
            // and any other value give a single-column list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // Created after thumbnailSize is final, because ThumbnailHolder reads it to size each
            // square thumbnail.
            adapter = new PhotoGridAdapter(this);

            // The spacing decoration is added only for the grid layout.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Runs whether or not the recycler view was found.
        AdLoader.loadContentAd(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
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

    /**
     * Edge length in pixels of each square thumbnail; 0 until onCreate computes it.
     */
    private int thumbnailSize = 0;
    /**
     * Adapter position chosen for a wallpaper. It is kept across the asynchronous permission
     * request so onRequestPermissionsResult applies the same photo.
     */
    private int selectedPosition;
    /**
     * Number of grid columns, derived from thumbnailSize in onCreate.
     */
    private int columnCount = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Items come from ThumbnailHolder.onCreateContextMenu: the group id is the action (1
     * wallpaper, 3 share) and the item id is the adapter position.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        // getAdapterPosition gives NO_POSITION (-1) for a holder no longer bound, and such items
        // fall through to the base class.
        if (position != RecyclerView.NO_POSITION) {
            switch(item.getGroupId()) {
                case 1:

                    if (wallpaperEnabled) {
                        // Stored so the rationale dialog's positive button requests with the same
                        // code that onRequestPermissionsResult handles.
                        requestCode = 2;
                        // Must be saved before the permission request, because the result arrives
                        // later in onRequestPermissionsResult.
                        selectedPosition = position;

                        // The export step in applyWallpaper writes a copy to external storage, so
                        // write permission is checked first.
                        if (ContextCompat
                                .checkSelfPermission(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Shown when the system advises a rationale. OK starts the
                                // request; Cancel leaves the wallpaper unchanged.
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Yes button clicked
                                                ActivityCompat.requestPermissions(Gallery76903.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        requestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                // Do nothing.
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener)
                                        .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                            } else {

                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission is already granted, so the wallpaper is applied
                            // immediately.
                            applyWallpaper(selectedPosition);
                        }
                    }

                    break;

                // onCreateContextMenu never adds group 2; it is consumed without action.
                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        // getShareIntent returns null when the photo path is empty, and then
                        // nothing is started.
                        Intent shareIntent = getShareIntent(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }

            // Returning true marks the item as handled.
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults array means the request was interrupted. Only an explicit
                // grant applies the stored selectedPosition.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(selectedPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
     * Maps an adapter position to the full-size asset path. It uses a different array from the
     * thumbnail array the adapter shows, so the two arrays must line up by index. A position past
     * the end throws ArrayIndexOutOfBoundsException, and an empty entry yields "", which callers
     * treat as no photo.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery76903_photo_files);

        if (!"".equals(photoFiles[position])) {
            return "Gallery76903/gallery_550422_182190_76903/" + photoFiles[position];
        } else {
            // No photos available at this location.
            return "";
        }
    }

    /**
     * Sets the photo at position as wallpaper; an empty path makes each branch do nothing.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            // The direct setStream path runs only below API 9 and only when
            // WallpaperHelper.supportsChooser() is false. Every other case exports the file and
            // offers the system "Set as" chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // Set before the stream is written, so the ACTION_WALLPAPER_CHANGED
                        // broadcast that setStream triggers finds it true and shows the success
                        // toast.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            // Closed in finally so the asset stream is released even when
                            // setStream throws.
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared on failure so a later wallpaper change does not show a success
                        // toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // Copies the asset into public Pictures so other apps can read it through
                        // MediaStore.
                        Uri imageUri = exportPhotoToGallery(position, wallpaperEnabled);
                        File file = new File(imageUri.getPath());
                        String filePath = file.getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA column equals the
                        // exported file's absolute path.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] { MediaStore.Images.Media._ID },
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] { filePath }, null);

                        // Existing row: builds a content URI from its _ID, so id 42 gives
                        // EXTERNAL_CONTENT_URI followed by "/42".
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            // No row yet but the copy exists: inserts a row so the chooser
                            // receives a MediaStore content URI rather than a file path.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            // Neither a row nor a file: imageUri stays null and no chooser is
                            // shown.
                            imageUri = null;
                        }
                        // The cursor is closed after every lookup branch.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageUri != null) {
                            Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setAsIntent.setDataAndType(imageUri, "image/*");
                            setAsIntent.putExtra("mimeType", "image/*");

                            Intent setAsChooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                            // FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
                            setAsChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            // If no activity handles ATTACH_DATA, the code first tries
                            // WallpaperHelper's fallback screen. Otherwise it writes the asset
                            // directly with setStream, as the pre-Gingerbread branch does.
                            try {
                                startActivity(setAsChooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // Does the device have a wallpaper service?
                                if (WallpaperHelper.hasWallpaperFallback()) {
                                    WallpaperHelper.showWallpaperFallback(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                // Same pending-flag handling as the direct branch
                                                // above.
                                                wallpaperPending = true;
                                                InputStream inputStream = getResources().getAssets().open(photoPath);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                try {
                                                    wallpaperManager.setStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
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
    }

    /**
     * Builds a share chooser whose EXTRA_STREAM is a content URI made from the FileAssetProvider
     * authority plus the asset path, so the receiving app reads the photo through that provider.
     * Returns null when sharing is off or the path is empty.
     */
    private Intent getShareIntent(int position) {
        Intent shareIntent = null;

        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            // The type is image/jpeg whatever the asset's extension.
            shareIntent.setType("image/jpeg");

            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                shareIntent.putExtra(
                        Intent.EXTRA_STREAM,
                        Uri.parse("content://buraco.araba.modifiyeleri.provider.FileAssetProvider/" + photoPath));

                // Wraps the send intent so the user picks the target app each time.
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            } else {
                shareIntent = null;
            }
        }

        return shareIntent;
    }

    private Uri exportPhotoToGallery(int position, boolean isWallpaper) {
        Uri imageUri = null;
        File newImageFile = null;
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                // The last segment is the file name, e.g. "car.jpg" for a path ending in
                // "/car.jpg".
                String path = uri.getLastPathSegment();

                String imageName = path;
                String imageExtension = path.substring(path.lastIndexOf("."));

                // Wallpaper exports are named "wallpaper" plus the asset's extension, e.g.
                // wallpaper.jpg, or wallpaper1.jpg once that file exists.
                if (isWallpaper) {
                    imageName = "wallpaper";
                    if (path != null && !"".equals(path)) {
                        imageExtension = path.substring(path.lastIndexOf("."));
                    } else {
                        imageExtension = ".jpg";
                    }
                } else if (path == null || "".equals(path)) {
                    imageName = "image";
                    imageExtension = ".jpg";
                }

                String folderName = "Araba Modifiyeleri";

                File newFolder = null;
                // API 8 and above use the platform's public Pictures directory; older versions
                // build the same location under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    newFolder = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + folderName);
                } else {
                    newFolder = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                                    + File.separator + folderName);
                }

                // If the folder cannot be created, the copy below fails with an IOException that
                // the catch handles.
                if (!newFolder.exists()) {
                    newFolder.mkdirs();
                }

                String newImageUri = uniqueFileUri(newFolder.getAbsolutePath(), imageName, imageExtension);

                if (newImageUri != null) {
                    imageUri = Uri.parse(newImageUri);
                }

                if (imageUri != null) {
                    newImageFile = new File(imageUri.getPath());
                }

                if (newImageFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK. A
                        // compressed asset throws FileNotFoundException, an IOException, and lands
                        // in the catch.
                        AssetFileDescriptor source = getResources().getAssets().openFd(photoPath);
                        copyStream(source, newImageFile);
                        // The scanner broadcast lets the new image appear in gallery apps;
                        // applyWallpaper still queries or inserts the MediaStore row itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException e) {
                        // On failure the toast is shown and the URI is still returned. The caller
                        // checks whether the file exists before inserting it into MediaStore.
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return imageUri;
    }

    private static String uniqueFileUri(String parentFolder, String filename, String extension) {
        String fullPath = filename + extension;
        int suffix = 0;

        File file = new File(parentFolder, fullPath);

        while (file.exists()) {
            suffix++;
            fullPath = filename + suffix + extension;
            file = new File(parentFolder, fullPath);
        }

        return "file://" + parentFolder + File.separator + fullPath;
    }

    private static void copyStream(AssetFileDescriptor source, File destination) throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(source.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));

            int read = 0;

            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException exception) {
            // Logs and rethrows so the caller's catch decides how to report the failure.
            exception.printStackTrace();
            throw exception;
        } finally {
            // Input is closed before output; closing the BufferedOutputStream flushes its
            // remaining bytes to the file.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
                throw exception;
            }
        }
    }

    /**
     * An inner class so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a change started through this activity's setStream path shows the toast, and
            // clearing the flag keeps a later change from repeating it.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one square thumbnail per entry of the index array. Positions index both that array and
     * the full-size array in getPhotoPath.
     */
    public final class PhotoGridAdapter extends RecyclerView.Adapter {
        private PhotoCache imageLoader = null;
        private Context context;
        private final LayoutInflater inflater;
        int arrayResId = R.array.Gallery76903_photo_index_files;
        Resources resources = getResources();
        /**
         * Field initializers call the activity's getResources, so the adapter must be built after
         * the activity is created, as onCreate does.
         */
        String[] photoFiles = resources.getStringArray(arrayResId);

        public PhotoGridAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Thumbnail drawables come from the PhotoCache instance obtained for this context.
            imageLoader = PhotoCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Uses the same asset folder prefix as getPhotoPath, but with the thumbnail file
                // name.
                String path = "Gallery76903/gallery_550422_182190_76903/" + photoFiles[position];
                ThumbnailLoadCallback callback = new ThumbnailLoadCallback(viewHolder.thumbnail, path);
                // The tag records which path this view now expects, replacing any path left from
                // its previous binding when the view is recycled.
                viewHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = imageLoader.getThumbnail(path, callback);
                // A non-null drawable is shown at once and the tag cleared. A null result leaves
                // the image to the callback created above.
                if (drawable != null) {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item is inflated from index_grid_entry, and the holder then resets the
            // thumbnail's size.
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                // The long-press menu is attached only when at least one of its entries would be
                // added.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // The square side from onCreate, so the columns fill the screen width exactly.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                // Passed to the detail screen as the "index_position" extra.
                int position = getAdapterPosition();
                try {
                    // Looked up by name at run time; if the class is absent, the click does
                    // nothing.
                    Class contentActivityClass = Class.forName("buraco.araba.modifiyeleri.Gallery76903_Content");
                    Intent intent = new Intent(Gallery76903.this, contentActivityClass);
                    // If the detail screen is already in the task, the activities above it are
                    // cleared instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityLauncher.launch(Gallery76903.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The group id selects the action and the item id carries the position;
                    // onContextItemSelected reads them back the same way.
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * 1 selects the grid layout in onCreate; 0 selects a vertical list.
     */
    private int layoutType = 1;
    /**
     * Set to 2 when a wallpaper is requested, and passed to requestPermissions from the rationale
     * dialog.
     */
    int requestCode;
}
