/*
 * Time picker callback for the second exclusion time. It stores the chosen hour and minute under
 * exclusionHour2 and exclusionMinute2 in the settings fragment's preferences. It then shows the
 * time, formatted by NotificationHelper.formatTime, as the summary of the second exclusion
 * preference.
 */
package app.dialogs;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import net.zaldatec.notification_checker.ui.ActivitySetting;

import app.util.NotificationHelper;

public final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final ActivitySetting.SettingsFragment.PreferenceClickHandler fragment;

    public EndTimeSetListener(final ActivitySetting.SettingsFragment.PreferenceClickHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
        final ActivitySetting.SettingsFragment settings = fragment.settings;
        settings.appPreferences.putInt("exclusionHour2", hourOfDay);
        settings.appPreferences.putInt("exclusionMinute2", minute);
        settings.exclusion2Preference.setSummary(NotificationHelper.formatTime(hourOfDay, minute));
    }
}
