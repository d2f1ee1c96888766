/*
 * Answers, from the external storage state, whether the exported copy can be handed over or read
 * back, and sets the newest exported file as the wallpaper when the chooser cannot be used.
 */
package buraco.araba.modifiyeleri;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * How a gallery hands a photo to the system as the wallpaper. The galleries first export the
 * photo to Pictures/Araba Modifiyeleri and offer it through the "Set as" chooser; these answers
 * rest on whether that exported copy can be reached.
 */
public final class WallpaperHelper {
    private static final String TAG = "WallpaperHelper";

    private WallpaperHelper() {
    }

    /**
     * The chooser hands the exported copy over through MediaStore, which needs external storage
     * mounted for writing.
     */
    public static boolean supportsChooser() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The fallback reads the exported copy back, which needs external storage readable. */
    public static boolean hasWallpaperFallback() {
        String state = Environment.getExternalStorageState();
        // A read-only mount suffices here, where supportsChooser needs a writable one.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Used when no app takes the "Set as" chooser: sets the copy that the gallery exported last,
     * the newest file in its Pictures folder, as the wallpaper.
     */
    public static void showWallpaperFallback(Activity activity) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Araba Modifiyeleri");
        File newest = null;
        // listFiles returns null when the folder is missing or cannot be listed; newest then stays
        // null.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Directories are skipped, and with equal times the strict comparison keeps the
                // file listed first.
                if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        InputStream stream = null;
        try {
            if (newest == null) {
                // Thrown here so that an empty folder ends in the same log entry and toast as a
                // read failure.
                throw new IOException("Nothing exported in " + folder);
            }
            stream = new FileInputStream(newest);
            // setStream reads the file's bytes as the new system wallpaper; the finally block
            // closes the stream whether or not it succeeds.
            WallpaperManager.getInstance(activity).setStream(stream);
        } catch (IOException e) {
            Log.w(TAG, "Could not set the wallpaper", e);
            Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.w(TAG, "Could not close " + newest, e);
                }
            }
        }
    }
}
