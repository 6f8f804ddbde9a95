// Stand-in for the StatusBarTint library: tints the system bars through the activity's window.
package systembar.tint.compat;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarTint {
    private final Window window;

    public StatusBarTint(Activity activity) {
        window = activity.getWindow();
    }

    /** The window paints the bar colours itself only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. */
    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled) window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        if (enabled) window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public void setNavigationBarTintColor(int color) {
        window.setNavigationBarColor(color);
    }
}
