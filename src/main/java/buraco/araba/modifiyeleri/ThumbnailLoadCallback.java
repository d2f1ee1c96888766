/*
 * Holds one view and the asset path it waits for; whoever binds the view must set its tag to that
 * path, or the check below never matches.
 */
package buraco.araba.modifiyeleri;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a thumbnail that PhotoCache loaded in the background into its view. A recycled view may
 * have been bound to another photo meanwhile; its tag then names that photo and the view is left
 * alone.
 */
public class ThumbnailLoadCallback {
    private final ImageView view;
    private final String path;

    public ThumbnailLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    /** Runs on the main thread once the thumbnail at the path has been decoded. */
    public void onThumbnailLoaded(BitmapDrawable drawable) {
        // A null tag never equals the path, so an untagged view is left unchanged.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
