/*
 * Binds gallery 76902's id, title string and photo array to the shared detail screen.
 */
package buraco.araba.modifiyeleri;

/** Gallery76902's detail screen, which the gallery looks up by this name. */
public class Gallery76902_Content extends GalleryContentActivity {
    public Gallery76902_Content() {
        super("76902", R.string.Gallery76902_activity_title, R.array.Gallery76902_photo_files);
    }
}
