/*
 * Stand-in for the ad network's loader: the app is built and run here without the ad network,
 * so the ad area it is handed stays empty and takes no room.
 */
package buraco.araba.modifiyeleri;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
        adLayout.setVisibility(View.GONE);
    }
}
