/*
 * Taps a gallery thumbnail, checks the intent it starts, then builds the detail screen from that
 * intent and compares its title, photo and width with what the gallery holds.
 */
package buraco.araba.modifiyeleri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenPhotoTest {

    /** A tap on the second thumbnail opens the detail screen on the second photo. */
    @Test
    public void tapOpensTheDetailScreenOnThatPhoto() throws Exception {
        Activity gallery = Galleries.start("76903");
        Galleries.grid(gallery).findViewHolderForAdapterPosition(1).itemView.performClick();

        // Robolectric records the started intent instead of opening the screen, so the test reads
        // it back.
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery76903_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        // Building the detail screen from the captured intent carries index_position across as on
        // a device.
        Activity detail = Robolectric.buildActivity(Gallery76903_Content.class, started).setup().get();
        assertEquals(gallery.getString(R.string.Gallery76903_activity_title), detail.getActionBar().getTitle().toString());
        ImageView photo = (ImageView) detail.findViewById(R.id.photo);
        assertEquals(BitmapFactory.decodeStream(detail.getAssets().open(Galleries.photoPath("76903", 1))).getPixel(5, 5),
                Galleries.centreColour(photo.getDrawable()));
        // The photo view must span the whole window, as wide as its decor view.
        assertEquals("shown across the full width", detail.getWindow().getDecorView().getWidth(), photo.getWidth());
    }
}
