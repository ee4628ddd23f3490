package app.dialogs;

import android.content.Intent;
import android.view.View;

import net.zaldatec.notification_checker.ui.ActivityMain;

import app.util.NotificationHelper;

/**
 * Stores the enable checkbox and arms or cancels the alarm, as the quick settings tile does.
 */
public final class EnableToggleListener implements View.OnClickListener {
    public final ActivityMain activity;

    public EnableToggleListener(final ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // The checkbox has already toggled when onClick runs, so this is the new state.
        final boolean enabled = activity.enabledCheckBox.isChecked();
        // apply() updates the in-memory preferences at once, so any later read sees the new flag.
        activity.preferences.preferences.edit().putBoolean("enable", enabled).apply();
        if (enabled) {
            // These calls run only when enabling. Disabling leaves the listener and the battery
            // setting as they are.
            NotificationHelper.setListenerEnabled(activity, true);
            NotificationHelper.requestIgnoreBatteryOptimization(activity, true);
        }
        // Both alarm calls run whether the flag was set or cleared.
        NotificationHelper.scheduleNextAlarm(activity.getApplicationContext());
        NotificationHelper.resetAlarm(activity.getApplicationContext());
        // The tile listens for this while it is shown.
        activity.sendBroadcast(new Intent("net.sample_dev.notification_checker.action.ENABLED_CHANGED_FROM_ACTIVITY"));
    }
}
