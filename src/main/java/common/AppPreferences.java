package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.PreferenceManager;

import net.zaldatec.notification_checker.R;

/**
 * The app's settings, kept in the default preferences file that the settings screen writes.
 */
public final class AppPreferences {
    public final Context context;
    public final SharedPreferences preferences;

    public AppPreferences(final Context context) {
        this.context = context;
        // This is the same file the settings screen writes, so its values show up here.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final boolean isEnabled() {
        // Reads as disabled when the setting was never saved.
        return preferences.getBoolean("enable", false);
    }

    public final boolean getBoolean(final String key, final boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /** Vibration time in milliseconds, as the text the settings screen stores. */
    public final String getVibrateTime() {
        // Returned as text. Callers must parse it, and the default comes from resources.
        return preferences.getString("vibrate_time", context.getString(R.string.default_vibrate_time));
    }

    /** Screen-on time in milliseconds; "0" keeps the screen off. */
    public final String getScreenTime() {
        // As with the vibrate time, this is unparsed text with a default from resources.
        return preferences.getString("screen_time", context.getString(R.string.default_screen_time));
    }

    /** The battery optimization category applies from API 23, where that setting exists. */
    public final boolean showDateChangedCategory() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public final void putInt(final String key, final int value) {
        // apply() writes to disk in the background. The new value can be read at once.
        preferences.edit().putInt(key, value).apply();
    }
}
