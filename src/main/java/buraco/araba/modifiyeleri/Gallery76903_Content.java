/*
 * Binds gallery 76903's id, title string and photo array to the shared detail screen.
 */
package buraco.araba.modifiyeleri;

/** Gallery76903's detail screen, which the gallery looks up by this name. */
public class Gallery76903_Content extends GalleryContentActivity {
    public Gallery76903_Content() {
        super("76903", R.string.Gallery76903_activity_title, R.array.Gallery76903_photo_files);
    }
}
