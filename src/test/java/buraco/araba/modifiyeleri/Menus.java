/*
 * Collects a thumbnail's context menu into a framework menu builder and looks its items up by id
 * and group.
 */
package buraco.araba.modifiyeleri;

import android.app.Activity;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

/** The long-press menu of a gallery's thumbnail, built as the framework builds it. */
final class Menus extends ContextMenuBuilder {

    private Menus(Activity activity) {
        super(activity);
    }

    static Menus contextMenu(Activity activity, int position) {
        Menus menu = new Menus(activity);
        Galleries.grid(activity).findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    MenuItem findItem(int position, int group) {
        for (int i = 0; i < size(); i++) {
            // An item matches when its id equals the given position and its group equals the
            // group; null when none does.
            if (getItem(i).getItemId() == position && getItem(i).getGroupId() == group) {
                return getItem(i);
            }
        }
        return null;
    }
}
