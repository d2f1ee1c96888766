/*
 * Shows one photo of a gallery: each subclass passes its id, title and photo array to the
 * constructor, the base onCreate lays out photo_content and sets up the action bar, and this
 * onCreate then sets the title and decodes the chosen asset onto the photo view.
 */
package buraco.araba.modifiyeleri;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A gallery's detail screen: shows the photo at the position that the gallery hands over in
 * "index_position", across the full width.
 */
public abstract class GalleryContentActivity extends AndromoActivity {
    private static final String TAG = "GalleryContent";
    /**
     * Shared by every detail screen; ParentHelper keeps no state of its own.
     */
    private static AndromoActivity.ParentHelper activityHelper = new AndromoActivity.ParentHelper();

    private final String galleryId;
    private final int titleResId;
    private final int photoFilesResId;

    protected GalleryContentActivity(String galleryId, int titleResId, int photoFilesResId) {
        this.galleryId = galleryId;
        this.titleResId = titleResId;
        this.photoFilesResId = photoFilesResId;
    }

    @Override
    protected boolean isParentReachable() {
        // With the empty parent list below, isReachable finds no class and returns false, so the
        // base onCreate leaves the Up arrow off.
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The gallery opens this screen itself; the back key returns to it.
        return new String[0];
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleResId);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already laid out the view and set up the action
        // bar.
        setToolbarTitle(titleResId);
        // A missing extra means the first photo; the position must lie inside the photo array.
        int position = getIntent().getIntExtra("index_position", 0);
        // For gallery 76903 and position 1 the path is Gallery76903/gallery_550422_182190_76903/
        // followed by the array's second entry; Galleries.photoPath builds the same path and must
        // stay in step.
        String path = "Gallery" + galleryId + "/gallery_550422_182190_" + galleryId + "/"
                + getResources().getStringArray(photoFilesResId)[position];
        InputStream stream = null;
        try {
            stream = getAssets().open(path);
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(stream));
        } catch (IOException e) {
            Log.w(TAG, "No photo at " + path, e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.w(TAG, "Could not close " + path, e);
                }
            }
        }
    }
}
