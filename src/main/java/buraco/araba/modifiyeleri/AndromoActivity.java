/*
 * Gives every screen one creation sequence: onCreate lets the subclass lay out its content, then
 * sets up the action bar from the subclass's answers to isToolbarEnabled and isParentReachable.
 * ParentHelper backs isParentReachable by trying to load each class name that the screen lists as
 * a parent. Subclasses answer the abstract hooks and may set the title once the base onCreate has
 * returned.
 */
package buraco.araba.modifiyeleri;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

/**
 * Base of every screen: lays out the content through setContentView() and sets up the action bar
 * from the hooks that each screen answers.
 */
public abstract class AndromoActivity extends Activity {

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    /** Lays out the screen's own content view. */
    protected abstract void setContentView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        // getActionBar returns null when the theme gives the window no action bar; the screen then
        // keeps its default look.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                // The Up arrow only makes sense when a parent screen can be opened.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    /** Shows the given title in the action bar. */
    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** Tells whether any of a screen's parent screens exists in this app. */
    public static class ParentHelper {
        /**
         * A parent is reachable when one of the class names that the activity lists is a class of
         * the app. The style name is not needed to tell that.
         */
        public boolean isReachable(Activity activity, String style) {
            // A screen that does not extend AndromoActivity has no parent list and counts as
            // having no parent.
            if (!(activity instanceof AndromoActivity)) {
                return false;
            }
            // Names are tried in order and the first that loads wins; an empty array, as
            // GalleryContentActivity returns, yields false.
            for (String className : ((AndromoActivity) activity).getParentClassNamesArray()) {
                try {
                    Class.forName(className);
                    return true;
                } catch (ClassNotFoundException e) {
                    // Not part of this app; the next name may be.
                }
            }
            return false;
        }
    }
}
