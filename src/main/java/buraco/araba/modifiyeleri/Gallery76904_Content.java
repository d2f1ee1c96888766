/*
 * Binds gallery 76904's id, title string and photo array to the shared detail screen.
 */
package buraco.araba.modifiyeleri;

/** Gallery76904's detail screen, which the gallery looks up by this name. */
public class Gallery76904_Content extends GalleryContentActivity {
    public Gallery76904_Content() {
        super("76904", R.string.Gallery76904_activity_title, R.array.Gallery76904_photo_files);
    }
}
