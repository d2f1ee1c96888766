/*
 * Checks the galleries under Robolectric with native graphics: titles, the Up arrow, span count,
 * cell size and spacing, thumbnails against their assets, the callback's tag check and the cache
 * hit that skips the callback. Galleries starts each screen and reads its views; WithParent gives
 * a gallery a parent list to exercise ParentHelper.
 */
package buraco.araba.modifiyeleri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseGalleryTest {

    /** Each gallery: title, a full-width grid of square thumbnails, the photos shown. */
    @Test
    public void eachGalleryShowsItsPhotosInAGridThatFillsTheWidth() throws Exception {
        for (String id : Galleries.IDS) {
            Activity gallery = Galleries.start(id);
            // The title resource is found by its name, Gallery<id>_activity_title, so one loop
            // covers all four galleries.
            assertEquals(gallery.getString(gallery.getResources().getIdentifier(
                    "Gallery" + id + "_activity_title", "string", gallery.getPackageName())),
                    gallery.getActionBar().getTitle().toString());
            assertFalse("no parent screen, no Up arrow",
                    (gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

            // The default display is 320x470: thumbnails of a third of 320 give 3.02 columns,
            // rounded up to 4 columns of 80.
            RecyclerView grid = Galleries.grid(gallery);
            assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            // Cells are counted only after the thumbnails have arrived, since awaitThumbnails also
            // waits for the first cells to appear.
            Galleries.awaitThumbnails(gallery);
            assertEquals(3, grid.getChildCount());
            for (int position = 0; position < 3; position++) {
                ImageView thumbnail = Galleries.thumbnail(gallery, position);
                assertEquals(80, thumbnail.getLayoutParams().width);
                // The same 80 for the height keeps each cell square.
                assertEquals(80, thumbnail.getLayoutParams().height);
                // The asset's pixel at (5, 5) is compared with the thumbnail's centre pixel, tying
                // each cell to the asset at its own position.
                assertEquals(BitmapFactory.decodeStream(gallery.getAssets().open(Galleries.photoPath(id, position)))
                        .getPixel(5, 5), Galleries.centreColour(thumbnail.getDrawable()));
            }
            Rect gap = new Rect();
            // The offsets come from GridSpacingDecoration; the second child is measured, though
            // every cell gets the same offsets.
            grid.getLayoutManager().calculateItemDecorationsForChild(grid.getChildAt(1), gap);
            assertTrue("cells are spaced", gap.left > 0 && gap.top > 0);
            // The contentAdLayout view must end up GONE on every gallery.
            assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
        }
    }

    /** A thumbnail that arrives after its view was bound to another photo is not shown there. */
    @Test
    public void aLateThumbnailGoesOnlyToTheViewStillWaitingForIt() throws Exception {
        Activity gallery = Galleries.start("76904");
        Galleries.awaitThumbnails(gallery);
        ImageView view = new ImageView(gallery);
        // A real decoded thumbnail serves as the drawable to deliver.
        BitmapDrawable photo = (BitmapDrawable) Galleries.thumbnail(gallery, 0).getDrawable();

        view.setTag("Gallery76904/other.jpg");
        // The view's tag names another photo, as after recycling, so the callback must leave it
        // empty.
        new ThumbnailLoadCallback(view, "Gallery76904/car.jpg").onThumbnailLoaded(photo);
        assertNull(view.getDrawable());
        view.setTag("Gallery76904/car.jpg");
        // With the tag matching the path, the same call puts the drawable in.
        new ThumbnailLoadCallback(view, "Gallery76904/car.jpg").onThumbnailLoaded(photo);
        assertSame(photo, view.getDrawable());
    }

    /** A decoded thumbnail is kept: asked again, it comes at once and nothing is called back. */
    @Test
    public void aLoadedThumbnailComesFromTheCache() throws Exception {
        Activity gallery = Galleries.start("76905");
        Galleries.awaitThumbnails(gallery);
        String path = Galleries.photoPath("76905", 1);
        ImageView view = new ImageView(gallery);
        view.setTag(path);
        // The cached drawable is the very object the grid shows, and getThumbnail returns it
        // without queueing a decode.
        assertSame(Galleries.thumbnail(gallery, 1).getDrawable(),
                PhotoCache.getInstance(gallery).getThumbnail(path, new ThumbnailLoadCallback(view, path)));
        // The sleep and idle give any stray decode time to post its callback; the view staying
        // empty shows none ran.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getDrawable());
    }

    /** The Up arrow shows when one of the listed parent screens is a class of the app. */
    @Test
    public void aReachableParentShowsTheUpArrow() {
        Activity screen = Robolectric.buildActivity(WithParent.class).setup().get();
        assertTrue((screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    public static class WithParent extends Gallery76902 {
        @Override
        public String[] getParentClassNamesArray() {
            // The first name fails to load and is skipped; the second is a class of the app, so
            // isReachable returns true.
            return new String[]{"buraco.araba.modifiyeleri.NoSuchScreen", Gallery76903.class.getName()};
        }
    }
}
