/*
 * Shows a screen of photo thumbnails read from bundled assets. Tapping a thumbnail opens a content
 * screen at that position, and a long press offers a context menu with wallpaper and share
 * actions. The wallpaper action first makes sure write permission to external storage is granted.
 * It then either streams the asset straight to WallpaperManager, or copies it to the public
 * Pictures folder, registers the copy with MediaStore and opens a "set as" chooser. The fields
 * selectedPosition, requestCode and wallpaperPending carry state across the permission request and
 * the wallpaper-changed broadcast, while thumbnailSize, computed in onCreate, sizes every view
 * holder.
 */
package buraco.araba.modifiyeleri;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
 * The wallpaper receiver is registered in onCreate and unregistered in onDestroy, so both calls
 * must stay in these two callbacks to remain paired.
 */
public class Gallery76905 extends AndromoActivity {
    /**
     * A single static helper is shared by every instance of this screen; isParentReachable asks it
     * about the "material" parent.
     */
    private static AndromoActivity.ParentHelper activityHelper = new AndromoActivity.ParentHelper();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Set to 2 before the permission request, so the dialog listener that runs later sends the
     * same code that onRequestPermissionsResult matches in its case 2.
     */
    int requestCode;
    /**
     * -1 marks "not yet loaded"; onCreate replaces it from ColumnCalculator only while it still
     * holds that value.
     */
    int defaultColumnCount = -1;
    /**
     * selectedPosition keeps the photo index between the permission request and its result,
     * because onRequestPermissionsResult receives no position of its own.
     */
    private int selectedPosition, pendingIndex = -1;
    /**
     * Evaluated once per instance, when the activity is constructed; it gates the context menu
     * entry, the menu handler and setPhotoAsWallpaper.
     */
    private final boolean allowWallpaper = !DeviceCapabilities.isWallpaperDisabled();
    private final boolean allowShare = true;
    /**
     * Set to true right before setStream so the wallpaper-changed broadcast that follows triggers
     * the success toast; reset on IOException so a failed attempt shows no success message.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Computed in onCreate before the adapter is attached, because each PhotoViewHolder
     * constructor reads it to size its thumbnail.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value falls back to a vertical
     * list.
     */
    private int layoutType = 1;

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
        return getString(R.string.Gallery76905_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Every wallpaper change, including one made by another app, reaches the receiver, which
        // only reacts while wallpaperPending is set.
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // The default column count is loaded only while it still holds the -1 default.
        if (defaultColumnCount == -1) {
            defaultColumnCount = ColumnCalculator.getDefaultColumnCount(this);
        }

        setToolbarTitle(R.string.Gallery76905_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();

            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);   // задаем тут размер миниатюры под корень екрана
            // Columns are rounded up and the thumbnail then shrinks to fit the width. For example,
            // 1920x1080 gives min(640,360)=360, 1920/360=5, and 5 < 5.33 raises it to 6 columns,
            // so the thumbnail becomes 1920/6=320. A 1080x1920 screen gives exactly 3 columns of
            // 360.
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) columnCount++;
            thumbnailSize = display.getWidth() / columnCount;
            // The item count comes from a fixed resource array, so the list size never changes
            // while the screen is open.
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
            // Created only after thumbnailSize is final, since the holders it creates read that
            // value.
            adapter = new PhotoAdapter(this);

            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this)); // если локейаут равен гриду, то выполняется этот участок кода (подробней в  GridSpacingDecoration)
            }

            recyclerView.setAdapter(adapter);
        }

        // The ad is requested even when the layout has no recycler view.
        AdLoader.loadContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean success = true;
        final int photoIndex = item.getItemId();
        // NO_POSITION appears when the holder had no adapter position when the menu was built;
        // such items go to the superclass.
        if (photoIndex != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: {
                    if (allowWallpaper) {
                        // Stored in fields because the grant can arrive later, in
                        // onRequestPermissionsResult or through the dialog button.
                        requestCode = 2;
                        selectedPosition = photoIndex;
                        if (ContextCompat.checkSelfPermission(Gallery76905.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is due, the request is made only if the user
                            // presses OK; Cancel leaves the wallpaper unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String text = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE: {
                                                ActivityCompat.requestPermissions(Gallery76905.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        requestCode);
                                                break;
                                            }

                                            default:
                                                break;
                                        }
                                    }
                                };
                                final AlertDialog permissionDialog = new AlertDialog.Builder(this).setMessage(text)
                                        .setPositiveButton(android.R.string.ok, dialogListener)
                                        .setNegativeButton(android.R.string.cancel, dialogListener).create();
                                permissionDialog.show();
                            } else {
                                // The literal 2 matches requestCode, so the result lands in the
                                // same case 2 branch.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // If permission is already held, the wallpaper is set at once without
                            // a round trip.
                            setPhotoAsWallpaper(selectedPosition);
                        }
                    }

                    break;
                }

                case 2: {
                    break;
                }

                case 3: {
                    if (allowShare) {
                        Intent shareIntent = null;

                        if (allowShare) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            final String photoPath = getPhotoPath(photoIndex);
                            // getPhotoPath returns the same "" literal for blank entries, so this
                            // identity check catches them and leaves shareIntent null.
                            if (photoPath != "") {
                                // The content URI combines the provider authority with the
                                // asset-relative path, so the receiving app reads the asset
                                // through that provider.
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://buraco.araba.modifiyeleri.provider.FileAssetProvider/" + photoPath));

                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));

                            } else {
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }

                    break;
                }

                default: {
                    success = super.onContextItemSelected(item);
                    break;
                }
            }
        } else {
            success = super.onContextItemSelected(item);
        }

        return success;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Case 2 serves both request paths; an empty grantResults array, as from an interrupted
        // request, sets nothing.
        switch (requestCode) {
            case 2: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Uses the position saved before the request was made.
                    setPhotoAsWallpaper(selectedPosition);
                }

                break;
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

    /**
     * Positions from the thumbnail list index this array, so it must have the same order and at
     * least as many entries as Gallery76905_photo_index_files. An out-of-range index throws
     * ArrayIndexOutOfBoundsException. For example, "car1.jpg" becomes
     * "Gallery76905/gallery_550422_182190_76905/car1.jpg", and a blank entry becomes "".
     */
    private String getPhotoPath(final int index) {
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery76905_photo_files);
        final String path = !"".equals(photoFiles[index]) ? "Gallery76905/gallery_550422_182190_76905/" + photoFiles[index] : "";

        return path;
    }

    @SuppressWarnings("deprecation")
    private void setPhotoAsWallpaper(final int index) {
        if (allowWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    && !WallpaperHelper.supportsChooser()) {
                final String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        // The asset is opened by its path relative to the assets folder, the same
                        // path the thumbnails use.
                        final InputStream is = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery76905.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (allowWallpaper) {
                final String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    final Uri photoUri = exportPhotoToFile(index, allowWallpaper);
                    final File wallpaperFile = new File(photoUri.getPath());
                    Uri wallpaperUri = null;
                    final String wallpaperPath = wallpaperFile.getAbsolutePath();
                    final ContentResolver cr = getContentResolver();
                    // Looks for an existing MediaStore row whose DATA column equals the export
                    // path, so that a file already indexed is reused instead of inserted again.
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{wallpaperPath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        final int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        wallpaperUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, wallpaperPath);
                        wallpaperUri = cr.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Without a MediaStore URI no chooser is started; a failed copy has shown its toast.
                    if (wallpaperUri != null) {
                        // Initiate a chooser
                        final Intent setAsIntent = new Intent(
                                Intent.ACTION_ATTACH_DATA);
                        setAsIntent.setDataAndType(wallpaperUri, "image/*");
                        // Besides the data type, the MIME type is also supplied as a "mimeType"
                        // extra for receivers that read it from there.
                        setAsIntent.putExtra("mimeType", "image/*");
                        Intent setAsChooserIntent = Intent.createChooser(
                                setAsIntent,
                                getString(R.string.set_as_chooser_title));
                        setAsChooserIntent
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();
                        try {
                            startActivity(setAsChooserIntent);
                        } catch (ActivityNotFoundException ex) {
                            // When no activity handles the chooser, WallpaperHelper's fallback
                            // takes priority; the direct setStream path is used only when it has
                            // none.
                            if (WallpaperHelper
                                    .hasWallpaperFallback()) {
                                WallpaperHelper
                                        .showWallpaperFallback(this);
                            } else {
                                try {
                                    if (photoPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            final InputStream is = getResources().getAssets().open(photoPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(is);
                                            } finally {
                                                is.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ex2) {
                                            wallpaperPending = false;
                                            Toast.makeText(Gallery76905.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ex2) {
                                    // Do nothing
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private Uri exportPhotoToFile(final int index, final boolean isWallpaper) {
        File photoFile = null;
        Uri photoUri = null;
        final String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            final Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                final String photoFileName = assetUri.getLastPathSegment();
                String fileBaseName = photoFileName;
                // Asset names need a dot; with none, lastIndexOf returns -1 and substring throws
                // StringIndexOutOfBoundsException.
                String fileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));

                if (isWallpaper) {
                    if (photoFileName != null && !"".equals(photoFileName)) {
                        fileBaseName = "wallpaper";
                        fileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
                    } else {
                        fileBaseName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (photoFileName == null || "".equals(photoFileName)) {
                        fileBaseName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File destinationDirectory;
                // From FROYO onward the folder sits under the public Pictures directory; older
                // versions build the same layout by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destinationDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator
                            + "Araba Modifiyeleri");
                } else {
                    destinationDirectory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator
                            + "Araba Modifiyeleri");
                }

                if (!destinationDirectory.exists()) {
                    // If the folder cannot be created, opening the output file fails, and the
                    // IOException is handled below with a toast.
                    destinationDirectory.mkdirs();
                }

                String exportFileUri = destinationDirectory.getAbsolutePath();
                if (exportFileUri != null) {
                    // Picks a name not yet present in the folder so that earlier exports are not
                    // overwritten.
                    exportFileUri = uniqueFileUri(exportFileUri, fileBaseName, fileExtension);
                }

                if (exportFileUri != null) {
                    photoUri = Uri.parse(exportFileUri);
                    if (photoUri != null) {
                        photoFile = new File(photoUri.getPath());
                    }
                }
                if (photoFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed one throws, and the catch below shows the failure toast.
                        copyStream(getResources().getAssets().openFd(photoPath), photoFile);
                        // The scan broadcast asks the media scanner to index the new file so
                        // gallery apps list it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        Toast.makeText(Gallery76905.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return photoUri;
    }

    private static String uniqueFileUri(final String directory, final String baseName,
                                        final String ext) {
        int i = 0;
        String name = baseName + ext;
        File file = new File(directory, name);

        while (file.exists()) {
            i++;
            name = baseName + i + ext;
            file = new File(directory, name);
        }

        return "file://" + directory + File.separator + name;
    }

    /**
     * Copies in 8192-byte chunks until read returns -1. Errors are logged and rethrown so the
     * caller can show its toast, and the finally block closes the input stream before the output
     * stream.
     */
    private static void copyStream(final AssetFileDescriptor afd, final File destinationFile)
            throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        final byte[] buffer = new byte[8192];
        int len;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex2) {
                ex2.printStackTrace();
                throw ex2;
            }
        }
    }

    private final class WallpaperReceiver extends BroadcastReceiver {
        // Confirms a wallpaper that was set from this screen
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The flag is cleared after the first broadcast, so later wallpaper changes show no
            // toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * The item count and thumbnail names come from Gallery76905_photo_index_files, and PhotoCache
     * supplies the bitmaps.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private PhotoCache thumbnailLoader = null;

        int arrayResId;
        Resources resources;
        String[] fileNames;

        private Context context;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v);
        }

        @SuppressWarnings("WeakerAccess")
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);

                // allowShare is a final true, so the context menu listener is always attached.
                if (allowWallpaper || allowShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every thumbnail is a square of thumbnailSize pixels, which with the column
                    // count from onCreate fills the row width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                // The position is sent as the "index_position" extra; the target class is looked
                // up by name, and if it is missing the tap does nothing.
                final int pos = getAdapterPosition();
                try {
                    // Getting the right class
                    final Class<?> clazz = Class.forName("buraco.araba.modifiyeleri.Gallery76905_Content");
                    final Intent myIntent = new Intent(Gallery76905.this, clazz);
                    // CLEAR_TOP reuses an existing instance of the content screen in the back
                    // stack instead of stacking another.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    myIntent.putExtra("index_position", pos);

                    ActivityLauncher.launch(Gallery76905.this, myIntent);
                } catch (ClassNotFoundException ex) {
                    // Do nothing
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (allowWallpaper) {
                    // Group ids 1 and 3 match the cases in onContextItemSelected, and the item id
                    // carries the position there.
                    menu.add(1, pos, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (allowShare) {
                    menu.add(3, pos, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context) {
            arrayResId = R.array.Gallery76905_photo_index_files;
            resources = getResources();
            // The names are read once; the list does not follow resource changes while the adapter
            // is alive.
            fileNames = resources.getStringArray(arrayResId);

            this.context = context;
            inflater = LayoutInflater.from(context);
            thumbnailLoader = PhotoCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (vh != null) {
                if (vh.thumbnail != null) {
                    // Thumbnails use the same asset folder as getPhotoPath but take their file
                    // names from the index array.
                    final String assetPath = "Gallery76905/gallery_550422_182190_76905/" + fileNames[position];

                    final ThumbnailLoadCallback callback = new ThumbnailLoadCallback(vh.thumbnail, assetPath);
                    // The tag records which path this view is waiting for, since recycled holders
                    // are rebound to other positions.
                    vh.thumbnail.setTag(assetPath);
                    final BitmapDrawable cachedDrawable = thumbnailLoader.getThumbnail(assetPath, callback);
                    // When the cache returns a drawable, it is shown at once and the tag is
                    // cleared; otherwise the tag stays set to the path given to the callback.
                    if (cachedDrawable != null) {
                        vh.thumbnail.setImageDrawable(cachedDrawable);
                        vh.thumbnail.setTag(null);
                    }
                }
            }
        }
    }
}
