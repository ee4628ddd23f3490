/*
 * Receives the ringtone picker's result for the settings fragment. It saves the choice under
 * notification_ringtone and refreshes the fragment's ringtone summary. Only a RESULT_OK result
 * that carries data is handled; anything else leaves the stored value unchanged.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import net.zaldatec.notification_checker.ui.ActivitySetting;

import common.AppPreferences;

public final class RingtonePickedListener implements ActivityResultCallback {
    public final ActivitySetting.SettingsFragment activity;

    public RingtonePickedListener(final ActivitySetting.SettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(final Object result) {
        // The callback is raw-typed, so this cast relies on it being registered with a contract
        // that yields ActivityResult.
        final ActivityResult activityResult = (ActivityResult) result;
        final ActivitySetting.SettingsFragment fragment = activity;
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            final Intent data = activityResult.getData();
            if (data != null) {
                // This key is the value of RingtoneManager.EXTRA_RINGTONE_PICKED_URI.
                final Uri pickedUri = (Uri) data.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI");
                final AppPreferences prefs = fragment.appPreferences;
                // No ringtone picked ("silent") is stored as an empty string
                final String value = pickedUri == null ? "" : pickedUri.toString();
                final SharedPreferences.Editor editor = prefs.preferences.edit();
                editor.putString("notification_ringtone", value);
                // apply writes to disk in the background, but the in-memory value changes at once,
                // so the summary refresh below already sees it.
                editor.apply();
                fragment.updateRingtoneSummary();
            }
        }
    }
}
