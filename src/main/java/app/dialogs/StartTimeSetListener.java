/*
 * Time picker callback for the first exclusion time. It stores the chosen hour and minute under
 * exclusionHour1 and exclusionMinute1 in the settings fragment's preferences. It then shows the
 * time, formatted by NotificationHelper.formatTime, as the summary of the first exclusion
 * preference.
 */
package app.dialogs;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import net.zaldatec.notification_checker.ui.ActivitySetting;

import app.util.NotificationHelper;

public final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final ActivitySetting.SettingsFragment.PreferenceClickHandler fragment;

    public StartTimeSetListener(final ActivitySetting.SettingsFragment.PreferenceClickHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
        final ActivitySetting.SettingsFragment settings = fragment.settings;
        settings.appPreferences.putInt("exclusionHour1", hourOfDay);
        settings.appPreferences.putInt("exclusionMinute1", minute);
        settings.exclusion1Preference.setSummary(NotificationHelper.formatTime(hourOfDay, minute));
    }
}
