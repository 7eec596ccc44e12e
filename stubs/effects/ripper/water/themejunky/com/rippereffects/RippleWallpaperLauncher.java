package effects.ripper.water.themejunky.com.rippereffects;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

/**
 * Stand-in for the ripple live-wallpaper renderer (not rebuilt here): launch opens the system's
 * live wallpaper chooser.
 */
public class RippleWallpaperLauncher {

    public void launch(Activity activity) {
        activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
    }
}
