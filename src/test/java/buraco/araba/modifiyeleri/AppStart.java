/*
 * Asks the package manager for this app's launcher activities, builds each under Robolectric with
 * the launcher's intent, waits for the thumbnails when the screen has a grid, then draws the
 * window's decor view into a bitmap and writes it out as a PNG.
 */
package buraco.araba.modifiyeleri;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start in its host: opens every launcher screen that the manifest declares, as the
 * launcher would, and saves a picture of each under target/screens. Run it with
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void openEachLauncherScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage keeps other apps' launcher entries out of the query.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertFalse("the manifest declares no launcher screen", entries.isEmpty());
        File folder = new File("target/screens");
        folder.mkdirs();
        for (ResolveInfo entry : entries) {
            String name = entry.activityInfo.name;
            // Each screen gets the launcher intent aimed at its own class, with the new-task flag
            // a launcher adds.
            Intent intent = new Intent(launcher).setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // Only screens with a grid wait; awaitThumbnails reads the grid and would fail on a
            // screen without one.
            if (screen.findViewById(R.id.recycler) != null) {
                Galleries.awaitThumbnails(screen);
            }
            View decor = screen.getWindow().getDecorView();
            // setup has run the layout, so the decor has its size; a zero width or height would
            // make createBitmap throw.
            Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            // The simple class name names the file, so buraco.araba.modifiyeleri.Gallery76902
            // becomes Gallery76902.png.
            File file = new File(folder, name.substring(name.lastIndexOf('.') + 1) + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality argument has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            System.out.println("Opened " + name + " (" + screen.getTitle() + "): " + file);
        }
    }
}
