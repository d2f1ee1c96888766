/*
 * Checks the share entry of each gallery's photo long-press menu, under Robolectric. Each gallery
 * activity is started through the Galleries helper, and the share item is chosen. The test then
 * reads the chooser the activity started and unwraps its ACTION_SEND intent. The JPEG stream URI
 * is resolved back through the same activity's ContentResolver, so the FileAssetProvider's type
 * and bytes are checked against the asset itself. A separate case shows that a URI naming no asset
 * throws FileNotFoundException.
 */
package buraco.araba.modifiyeleri;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Each gallery: the share item hands out a stream that serves the photo's bytes. */
    @Test
    public void shareHandsOutAStreamOfThePhoto() throws Exception {
        for (String id : Galleries.IDS) {
            Activity gallery = Galleries.start(id);
            // Item id 3 in the menu built for position 2 is the share entry, as WallpaperTest's
            // title check on findItem(1, 3) shows.
            gallery.onContextItemSelected(Menus.contextMenu(gallery, 2).findItem(2, 3));

            // getNextStartedActivity takes the started intent off the shadow's queue, so each
            // gallery in the loop reads only its own chooser.
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri stream = (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM);
            String path = Galleries.photoPath(id, 2);
            // The URI's path is the photo's asset path itself, so the provider can find the asset
            // from the path alone.
            assertEquals("content://buraco.araba.modifiyeleri.provider.FileAssetProvider/" + path, stream.toString());

            ContentResolver receiver = gallery.getContentResolver();
            assertEquals("image/jpeg", receiver.getType(stream));
            // The bytes read through the resolver must equal the packaged asset, which proves the
            // provider streams the file itself and not a copy of some other size.
            assertArrayEquals(Galleries.asset(path), Galleries.read(receiver.openInputStream(stream)));
        }
    }

    /** An empty entry names no photo, so nothing is shared, not the gallery's folder. */
    @Test
    public void anEmptyPhotoEntryIsNotShared() throws Exception {
        for (String id : Galleries.IDS) {
            Activity gallery = Galleries.start(id);
            // With the entries emptied, the same menu choice at position 2 must start nothing.
            Galleries.emptyPhotoEntries(gallery);
            gallery.onContextItemSelected(Menus.contextMenu(gallery, 2).findItem(2, 3));

            // The gallery id is the failure message, so a failing run names the gallery.
            assertNull(id, shadowOf(gallery).getNextStartedActivity());
        }
    }

    @Test
    public void aUriNamingNoAssetFailsToOpen() throws Exception {
        Activity gallery = Galleries.start("76902");
        try {
            // The path points at a real gallery folder but a file that is not there, so only the
            // missing asset can make the open fail.
            gallery.getContentResolver().openInputStream(
                    Uri.parse("content://buraco.araba.modifiyeleri.provider.FileAssetProvider/Gallery76902/none.jpg"));
            fail("opened an asset that does not exist");
        } catch (FileNotFoundException expected) {
            // The receiving app is told that there is nothing to read.
        }
    }
}
