/*
 * Drives "set as wallpaper" from a gallery's long-press menu, with a fake media store standing in
 * for MediaStore's provider. MediaRows records every inserted file path and answers path queries
 * with 1-based row ids. That lets assertExported turn the chooser's ACTION_ATTACH_DATA row URI
 * back into the exported file, then compare its bytes with the asset. The tests cover granted,
 * denied and rationale permission flows (request code 2), the numbering of repeated exports, and
 * the direct fallback when no activity can take the chooser. That fallback is checked by reading a
 * pixel of the shadow WallpaperManager's system bitmap.
 */
package buraco.araba.modifiyeleri;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list of paths.
     */
    private final MediaRows media = new MediaRows();

    /**
     * Registration runs before each test, so every gallery's media store calls reach this test's
     * own MediaRows.
     */
    @Before
    public void setUp() {
        // The system's media store, which takes the exported file's path as the legacy one did.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    /** The long-press menu, the export, and the "Set as" chooser. */
    @Test
    public void setAsWallpaperExportsThePhotoAndOffersTheChooser() throws Exception {
        // Granted before the gallery starts, so the menu choice exports at once with no permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity gallery = Galleries.start("76902");
        Menus menu = Menus.contextMenu(gallery, 1);
        // Position 1 gives a menu whose header and items 1 and 3 carry the wallpaper and share
        // titles.
        assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), menu.findItem(1, 1).getTitle().toString());
        assertEquals(gallery.getString(R.string.photo_context_menu_share), menu.findItem(1, 3).getTitle().toString());

        gallery.onContextItemSelected(menu.findItem(1, 1));

        assertExported(shadowOf(gallery).getNextStartedActivity(), "wallpaper.jpg", Galleries.photoPath("76902", 1));
    }

    @Test
    public void withoutPermissionItIsAskedAndOnlyAGrantExports() throws Exception {
        // No grant here, so the menu choice must request the permission instead of exporting.
        Activity gallery = Galleries.start("76903");
        gallery.onContextItemSelected(Menus.contextMenu(gallery, 2).findItem(2, 1));
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{STORAGE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // The permission request is itself recorded as a started activity, and taking it off the
        // queue leaves nothing else behind it.
        assertEquals("nothing but the request", PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(gallery).getNextStartedActivity().getAction());

        // A denial and an empty result, as when the request is cancelled, must both export
        // nothing.
        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull("a denial exports nothing", shadowOf(gallery).getNextStartedActivity());

        // Only a grant with the same request code 2 finishes the pending export of position 2.
        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertExported(shadowOf(gallery).getNextStartedActivity(), "wallpaper.jpg", Galleries.photoPath("76903", 2));
    }

    @Test
    public void theRationaleDialogAsksOnlyFromItsPositiveButton() throws Exception {
        Activity gallery = Galleries.start("76904");
        // With a rationale due, the menu choice shows the dialog before any permission request.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        gallery.onContextItemSelected(Menus.contextMenu(gallery, 0).findItem(0, 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString().isEmpty());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the click posted, so a request it might send would
        // already be recorded.
        shadowOf(gallery.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // The menu is opened again because the negative button dropped the first attempt.
        gallery.onContextItemSelected(Menus.contextMenu(gallery, 0).findItem(0, 1));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().isEmpty());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(gallery.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    /** With no app to take the chooser, the photo still becomes the wallpaper, on either path. */
    @Test
    public void withoutAChooserThePhotoIsSetDirectly() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // checkActivities(true) makes starting an activity that nothing resolves throw, so the
        // chooser cannot start and the app must set the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Built with a controller instead of Galleries.start so the test can destroy the activity
        // and check its receivers at the end.
        ActivityController<Gallery76905> controller = Robolectric.buildActivity(Gallery76905.class).setup();
        Activity gallery = controller.get();
        Galleries.awaitThumbnails(gallery);

        // Removed storage turns hasWallpaperFallback false; the photo at position 0 must still
        // become the wallpaper.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(WallpaperHelper.hasWallpaperFallback());
        gallery.onContextItemSelected(Menus.contextMenu(gallery, 0).findItem(0, 1));
        assertWallpaper(Galleries.photoPath("76905", 0));
        // The system tells of the change; the screen that set it confirms it once.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two broadcasts, yet only one toast: the screen confirms the change once per setting.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(gallery.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // Mounted storage turns the fallback on; with no chooser either way, position 2 must still
        // become the wallpaper.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(WallpaperHelper.hasWallpaperFallback());
        gallery.onContextItemSelected(Menus.contextMenu(gallery, 2).findItem(2, 1));
        assertWallpaper(Galleries.photoPath("76905", 2));

        controller.destroy();
        // Destroying the activity must unregister the wallpaper-change receiver it registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void aSecondExportTakesTheNextNumberAndKeepsTheFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity gallery = Galleries.start("76902");
        gallery.onContextItemSelected(Menus.contextMenu(gallery, 0).findItem(0, 1));
        assertExported(shadowOf(gallery).getNextStartedActivity(), "wallpaper.jpg", Galleries.photoPath("76902", 0));
        // The second export, of position 2, must not overwrite the first file.
        gallery.onContextItemSelected(Menus.contextMenu(gallery, 2).findItem(2, 1));
        // An existing wallpaper.jpg makes the next export take wallpaper1.jpg.
        assertExported(shadowOf(gallery).getNextStartedActivity(), "wallpaper1.jpg", Galleries.photoPath("76902", 2));
        assertArrayEquals(Galleries.asset(Galleries.photoPath("76902", 0)),
                Galleries.read(new FileInputStream(exported("wallpaper.jpg"))));
    }

    /**
     * Exported files go to the "Araba Modifiyeleri" folder in the public Pictures directory.
     */
    private static File exported(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Araba Modifiyeleri/" + name);
    }

    /**
     * Checks the chooser intent, then follows its media row back to the written file and compares
     * the file's bytes with the asset.
     */
    private void assertExported(Intent chooser, String fileName, String assetPath) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent attach = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        Uri row = attach.getData();
        // Stripping the trailing row id must leave exactly the external images URI; for example,
        // ".../images/media/2" becomes ".../images/media".
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Uri.parse(row.toString().replaceAll("/\\d+$", "")));
        // Row ids start at 1 in MediaRows, so id 2 reads the path at index 1.
        String path = media.paths.get((int) ContentUris.parseId(row) - 1);
        assertEquals(exported(fileName).getAbsolutePath(), path);
        assertArrayEquals(Galleries.asset(assetPath), Galleries.read(new FileInputStream(path)));
    }

    /**
     * Reads the system wallpaper from the shadow WallpaperManager and checks it against the asset
     * decoded afresh.
     */
    private static void assertWallpaper(String assetPath) throws Exception {
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap photo = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(assetPath));
        // One pixel at (5, 5) is compared; NATIVE graphics mode makes both bitmaps hold real
        // decoded pixels.
        assertEquals(photo.getPixel(5, 5), wallpaper.getPixel(5, 5));
    }

    /** Image rows by file path: what the galleries ask of the media store. */
    static final class MediaRows extends ContentProvider {
        final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the _ID column is returned; the selection string and projection are ignored.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            for (int i = 0; i < paths.size(); i++) {
                // Matches on the first selection argument alone, so a path inserted twice yields
                // two rows.
                if (paths.get(i).equals(selectionArgs[0])) {
                    rows.addRow(new Object[]{i + 1});
                }
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id is the new list size, so the first insert gives 1, the second 2.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Nothing is ever removed, so recorded paths and their ids stay stable for the whole
            // test.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
