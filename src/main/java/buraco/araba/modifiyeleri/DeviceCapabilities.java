/*
 * Reports device-wide facts read from the platform's resources through Resources.getSystem().
 */
package buraco.araba.modifiyeleri;

import android.content.res.Resources;

/**
 * Facts about the device that hold for the whole app. They are read from the system's own
 * configuration, so they need no context and can be read in a field initializer.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** True when the device's configuration turns its wallpaper service off. */
    public static boolean isWallpaperDisabled() {
        Resources system = Resources.getSystem();
        // The lookup by name yields 0 when no such resource exists, and getBoolean must not be
        // reached with that id.
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        // A platform that does not name the setting runs the wallpaper service.
        return id != 0 && !system.getBoolean(id);
    }
}
