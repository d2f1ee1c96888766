/*
 * Drives the gallery screens for the tests: start resets PhotoCache and builds a gallery by its
 * id, grid and thumbnail find its views, awaitThumbnails pumps the main looper until background
 * decodes have landed, and photoPath, asset and read reach the assets the app reads.
 */
package buraco.araba.modifiyeleri;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Starts the galleries as the launcher does and reads what they show. */
final class Galleries {
    static final String[] IDS = {"76902", "76903", "76904", "76905"};

    private Galleries() {
    }

    static Activity start(String id) throws ClassNotFoundException {
        // PhotoCache is the app's singleton; each test's app starts without it.
        ReflectionHelpers.setStaticField(PhotoCache.class, "instance", null);
        Class<? extends Activity> cls = Class.forName("buraco.araba.modifiyeleri.Gallery" + id).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        // Runs the main-thread tasks that setup left queued before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    static ImageView thumbnail(Activity activity, int position) {
        // The position must be laid out on screen; otherwise no view holder is found and the call
        // fails.
        return (ImageView) grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    /** Waits until the background decoder has handed every thumbnail on screen to its view. */
    static void awaitThumbnails(Activity activity) throws InterruptedException {
        RecyclerView grid = grid(activity);
        // At most 500 rounds of 10 ms, about five seconds, before giving up.
        for (int i = 0; i < 500; i++) {
            // Idling runs the callbacks the decoder thread has posted, which is where thumbnails
            // reach their views.
            shadowOf(Looper.getMainLooper()).idle();
            // An empty grid never counts as done, so the wait also covers the first layout.
            boolean all = grid.getChildCount() > 0;
            for (int c = 0; c < grid.getChildCount(); c++) {
                all &= ((ImageView) grid.getChildAt(c).findViewById(R.id.thumbnail)).getDrawable() != null;
            }
            if (all) {
                return;
            }
            Thread.sleep(10);
        }
        fail("thumbnails did not arrive");
    }

    /**
     * Has the gallery read each entry of its photo file array as empty, as an array with blank
     * items gives it: a new empty string on each read, not the "" constant.
     */
    @SuppressWarnings("deprecation")
    static void emptyPhotoEntries(Activity activity) {
        final Resources real = activity.getResources();
        // Replacing the activity's mResources field makes its getResources return this override.
        ReflectionHelpers.setField(activity, "mResources",
                new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] entries = real.getStringArray(id);
                        // Only arrays whose entry name ends in _photo_files are rewritten; every
                        // other array passes through unchanged.
                        if (real.getResourceEntryName(id).endsWith("_photo_files")) {
                            for (int i = 0; i < entries.length; i++) {
                                entries[i] = new String();
                            }
                        }
                        return entries;
                    }
                });
    }

    static String photoPath(String id, int position) {
        String[] names = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(RuntimeEnvironment.getApplication().getResources()
                        .getIdentifier("Gallery" + id + "_photo_files", "array", "buraco.araba.modifiyeleri"));
        // Must build the same path as GalleryContentActivity's onCreate, or the tests compare
        // against the wrong asset.
        return "Gallery" + id + "/gallery_550422_182190_" + id + "/" + names[position];
    }

    static byte[] read(InputStream in) throws IOException {
        // The stream is closed even when a read fails.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static byte[] asset(String path) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    /** The colour at the centre of what a view's drawable shows. */
    static int centreColour(Drawable drawable) {
        // Only a BitmapDrawable is accepted; any other drawable fails the cast.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
