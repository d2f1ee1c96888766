/*
 * Binds gallery 76905's id, title string and photo array to the shared detail screen.
 */
package buraco.araba.modifiyeleri;

/** Gallery76905's detail screen, which the gallery looks up by this name. */
public class Gallery76905_Content extends GalleryContentActivity {
    public Gallery76905_Content() {
        super("76905", R.string.Gallery76905_activity_title, R.array.Gallery76905_photo_files);
    }
}
