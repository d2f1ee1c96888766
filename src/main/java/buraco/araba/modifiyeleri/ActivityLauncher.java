/*
 * Starts a given screen from a given activity in one static call and keeps no state of its own.
 */
package buraco.araba.modifiyeleri;

import android.app.Activity;
import android.content.Intent;

/** Starts the screens that a gallery opens. */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
