/*
 * Opens the system screen where notification listener access is granted. Any failure to start it
 * is swallowed.
 */
package app.dialogs;

import android.content.Intent;
import android.view.View;

import net.zaldatec.notification_checker.ui.ActivityMain;

/**
 * Opens the system's notification listener settings.
 */
public final class NotificationSettingsClickListener implements View.OnClickListener {
    public final ActivityMain activity;

    public NotificationSettingsClickListener(final ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        try {
            final Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            // Together, NEW_TASK and CLEAR_TASK start the settings screen in a task of its own
            // that is cleared first.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            // Passing 0 and 0 turns off the transition animation.
            activity.overridePendingTransition(0, 0);
        } catch (final Exception e) {
            // Any failure, such as no activity handling the action, is only printed, so the tap
            // then does nothing.
            e.printStackTrace();
        }
    }
}
