package net.zaldatec.notification_checker.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import net.zaldatec.notification_checker.R;
import net.zaldatec.notification_checker.service.ServiceNotification;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    ActivityController<ActivitySetting> ctl;
    ActivitySetting act;
    ActivitySetting.SettingsFragment f;

    void open(Intent i) {
        ctl = Robolectric.buildActivity(ActivitySetting.class, i).setup();
        ShadowLooper.idleMainLooper();
        act = ctl.get();
        f = (ActivitySetting.SettingsFragment) act.getSupportFragmentManager().findFragmentById(R.id.FL_SETTING);
    }

    String s(CharSequence c) { return c == null ? null : c.toString(); }

    Intent started() { return shadowOf(act).getNextStartedActivity(); }

    int iconRes(androidx.preference.Preference p) { return shadowOf(p.getIcon()).getCreatedFromResId(); }

    /** Job 1: opened from the main menu, up navigation, the pref_setting list, banner below it. */
    @Test
    public void opensWithUpListAndBanner() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.M_SETTING);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySetting.class.getName(), i.getComponent().getClassName());
        open(i);
        assertTrue((act.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        for (String k : new String[]{"notification", "clearableOnly", "vibrate_time", "screenOn", "screen_time",
                "pick_notification_ringtone", "battery_optimizations", "interval_minute", "use_alarm_clock",
                "enableExclusion", "exclusion1", "exclusion2"}) {
            assertNotNull(k, f.findPreference(k));
        }
        assertTrue(f.getListView().getAdapter().getItemCount() > 10);
        ViewGroup root = (ViewGroup) f.getView();
        assertSame(f.adContainer, root.getChildAt(root.getChildCount() - 1));
        assertTrue(root.indexOfChild(f.adContainer) > root.indexOfChild((android.view.View) f.getListView().getParent()));
        assertSame(f.adView, f.adContainer.getChildAt(0));
        assertNotNull(f.adView.request);
        shadowOf(act).clickMenuItem(android.R.id.home);
        assertTrue(act.isFinishing());
    }

    /** Job 2: every summary on opening, and access and battery state again on resume. */
    @Test
    @Config(qualifiers = "ja")
    public void showsSummaries() {
        open(null);
        assertEquals("1000 ms", s(f.vibratePreference.getSummary()));
        assertEquals("Not turn the screen on", s(f.screenPreference.getSummary()));
        assertEquals("Every 15 minutes", s(f.intervalPreference.getSummary()));
        assertEquals("Silent", s(f.ringtonePreference.getSummary()));
        assertEquals("0:00", s(f.exclusion1Preference.getSummary()));
        assertEquals("6:00", s(f.exclusion2Preference.getSummary()));
        assertEquals("Tap to allow notification access.", s(f.notificationPreference.getSummary()));
        assertEquals(R.mipmap.ic_denied, iconRes(f.notificationPreference));
        assertTrue(f.batteryPreference.isVisible());
        assertTrue(s(f.batteryPreference.getSummary()).endsWith("\nPlease register"));
        assertEquals(R.mipmap.ic_denied, iconRes(f.batteryPreference));

        Settings.Secure.putString(act.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(act, ServiceNotification.class).flattenToString());
        android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(act, ServiceNotification.class);
        shadowOf(act.getSystemService(android.app.ActivityManager.class)).setServices(java.util.Collections.singletonList(info));
        shadowOf(act.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(act.getPackageName(), true);
        ctl.pause().resume();
        assertNull(f.notificationPreference.getSummary());
        assertEquals(R.mipmap.ic_granted, iconRes(f.notificationPreference));
        assertTrue(s(f.batteryPreference.getSummary()).endsWith("\nRegistered"));
        assertNull(f.batteryPreference.getIcon());
    }

    EditText editor(EditTextPreference p) {
        p.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment d = (DialogFragment) f.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        EditText e = d.getDialog().findViewById(android.R.id.edit);
        d.dismiss();
        ShadowLooper.idleMainLooper();
        return e;
    }

    /** Job 3: edits are normalized, stored and shown; previews vibrate; re-arms; digits only. */
    @Test
    public void storesEdits() {
        prefs.edit().putBoolean("enable", true).commit();
        open(null);
        f.vibratePreference.setText("abc");
        assertEquals("0", prefs.getString("vibrate_time", null));
        assertEquals("Not vibrate", s(f.vibratePreference.getSummary()));
        f.vibratePreference.setText("300");
        assertEquals("300 ms", s(f.vibratePreference.getSummary()));
        Vibrator v = act.getSystemService(VibratorManager.class).getDefaultVibrator();
        assertTrue(shadowOf(v).isVibrating());
        assertEquals(300, shadowOf(v).getMilliseconds());

        f.screenPreference.setText("2000");
        assertEquals("2000 ms", s(f.screenPreference.getSummary()));
        f.screenPreference.setText("x");
        assertEquals("0", prefs.getString("screen_time", null));
        assertEquals("Not turn the screen on", s(f.screenPreference.getSummary()));

        f.intervalPreference.setText("0");
        assertEquals("15", prefs.getString("interval_minute", null));
        f.intervalPreference.setText("zz");
        assertEquals("15", prefs.getString("interval_minute", null));
        long before = System.currentTimeMillis();
        f.intervalPreference.setText("30");
        assertEquals("Every 30 minutes", s(f.intervalPreference.getSummary()));
        AlarmManager am = act.getSystemService(AlarmManager.class);
        long at = shadowOf(am).peekNextScheduledAlarm().triggerAtTime - before;
        assertTrue(at >= 1_800_000L && at < 1_860_000L);

        ((SwitchPreferenceCompat) f.findPreference("use_alarm_clock")).setChecked(true);
        assertNotNull(am.getNextAlarmClock());
        assertFalse(f.batteryPreference.isVisible());

        for (EditTextPreference p : new EditTextPreference[]{f.vibratePreference, f.screenPreference, f.intervalPreference}) {
            EditText e = editor(p);
            assertEquals(p.getKey(), InputType.TYPE_CLASS_NUMBER, e.getInputType() & InputType.TYPE_MASK_CLASS);
        }
        EditText e = editor(f.screenPreference);
        e.setText("1234567");
        assertEquals("12345", e.getText().toString());
    }

    Intent pick() {
        f.ringtonePreference.performClick();
        Intent i = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, i.getAction());
        return i;
    }

    /** Job 4: the ringtone picker opens on the current choice; picked, silent and cancel results. */
    @Test
    public void picksRingtone() {
        open(null);
        Intent i = pick();
        assertNull(i.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
        assertEquals(RingtoneManager.TYPE_NOTIFICATION, i.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
        Uri u = Uri.parse("content://media/internal/audio/media/7");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(act, u), new ShadowMediaPlayer.MediaInfo(100, 0));
        shadowOf(act).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, u));
        assertEquals(u.toString(), prefs.getString("notification_ringtone", null));
        assertEquals("7", s(f.ringtonePreference.getSummary()));

        i = pick();
        assertEquals(u, i.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
        shadowOf(act).receiveResult(i, Activity.RESULT_CANCELED, null);
        assertEquals(u.toString(), prefs.getString("notification_ringtone", null));
        shadowOf(act).receiveResult(pick(), Activity.RESULT_OK, new Intent());
        assertEquals("", prefs.getString("notification_ringtone", null));
        assertEquals("Silent", s(f.ringtonePreference.getSummary()));
    }

    TimePickerDialog picker(androidx.preference.Preference p, int hour, int minute) {
        p.performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(hour, shadowOf(d).getHourOfDay());
        assertEquals(minute, shadowOf(d).getMinute());
        return d;
    }

    /** Job 5: exclusion pickers open on the stored or default time and store the picked one. */
    @Test
    @Config(qualifiers = "ja")
    public void picksExclusionTimes() {
        open(null);
        TimePickerDialog d = picker(f.exclusion1Preference, 0, 0);
        d.updateTime(22, 30);
        d.onClick(d, Dialog.BUTTON_POSITIVE);
        assertEquals(22, prefs.getInt("exclusionHour1", -1));
        assertEquals(30, prefs.getInt("exclusionMinute1", -1));
        assertEquals("22:30", s(f.exclusion1Preference.getSummary()));
        d = picker(f.exclusion2Preference, 6, 0);
        d.updateTime(7, 5);
        d.onClick(d, Dialog.BUTTON_POSITIVE);
        assertEquals(7, prefs.getInt("exclusionHour2", -1));
        assertEquals(5, prefs.getInt("exclusionMinute2", -1));
        assertEquals("7:05", s(f.exclusion2Preference.getSummary()));
        picker(f.exclusion1Preference, 22, 30);
    }

    /** Job 6: notification access opens listener settings; battery asks, or lists when exempt. */
    @Test
    public void opensAccessAndBatterySettings() {
        open(null);
        f.notificationPreference.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", started().getAction());
        f.batteryPreference.performClick();
        Intent i = started();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, i.getAction());
        assertEquals("package:" + act.getPackageName(), i.getDataString());
        shadowOf(act.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(act.getPackageName(), true);
        f.batteryPreference.performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, started().getAction());
    }

    String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

    Dialog about() {
        shadowOf(act).clickMenuItem(R.id.M_ABOUT);
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** Job 7: About (name, version, year, description by language, store link), Developer, Follow, Privacy. */
    @Test
    @Config(qualifiers = "ja")
    public void menuItems() {
        open(null);
        Dialog d = about();
        assertEquals("Notification Checker", text(d, R.id.TV_NAME));
        assertEquals("Ver 1.0", text(d, R.id.TV_VER));
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + " zaldatec", text(d, R.id.TV_COPYRIGHT));
        assertTrue(text(d, R.id.TV_DESCRIPTION).startsWith("選んだアプリ"));
        d.findViewById(R.id.IB_ICON).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + act.getPackageName(), started().getDataString());
        d.dismiss();
        ShadowLooper.idleMainLooper();
        Locale.setDefault(Locale.ENGLISH);
        assertTrue(text(about(), R.id.TV_DESCRIPTION).startsWith("When the apps you pick"));

        shadowOf(act).clickMenuItem(R.id.M_DEVELOPER);
        ListView lv = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, lv.getAdapter().getCount());
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        assertEquals("https://play.google.com/store/apps/developer?id=East+Hino", started().getDataString());
        shadowOf(act).clickMenuItem(R.id.M_FOLLOW);
        assertEquals("https://twitter.com/example_user", started().getDataString());
        shadowOf(act).clickMenuItem(R.id.M_PRIVACY);
        assertEquals("https://example.com/privacy_policy.html", started().getDataString());
    }
}
