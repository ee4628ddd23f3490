/*
 * Robolectric tests that drive the settings screen on the JVM and check what the user sees and
 * what each setting triggers. Each test opens the activity through open(), which keeps the
 * controller, the activity and the settings fragment in fields so that later steps can drive the
 * lifecycle, click preferences and read their summaries. Stored values are read back from the
 * app's default shared preferences. Dialogs, pickers and outgoing intents are caught through
 * Robolectric shadows rather than shown or sent.
 */
package net.zaldatec.notification_checker.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.media.RingtoneManager.*;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.text.InputType;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.ActionBar;
import androidx.preference.*;

import com.google.android.gms.ads.AdView;

import net.zaldatec.notification_checker.R;
import net.zaldatec.notification_checker.service.ServiceNotification;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {
    /**
     * Default preferences of the app, read by str() and written by storesEdits before open() so
     * the screen starts with that value already set.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * Kept so a test can replay pause and resume on the same activity, as showsSummaries does.
     */
    ActivityController<ActivitySetting> ctl;
    ActivitySetting act;
    ActivitySetting.SettingsFragment f;

    void open(Intent i) {
        // setup() runs the activity through create, start and resume; idling the main looper then
        // runs work posted during setup, such as pending fragment transactions, before the
        // fragment is looked up in FL_SETTING.
        act = (ctl = Robolectric.buildActivity(ActivitySetting.class, i).setup()).get();
        ShadowLooper.idleMainLooper();
        f = (ActivitySetting.SettingsFragment) act.getSupportFragmentManager().findFragmentById(R.id.FL_SETTING);
    }

    /**
     * Concatenation turns a null summary into the text "null", so a missing summary fails a string
     * comparison instead of throwing.
     */
    String sum(Preference p) { return "" + p.getSummary(); }
    String str(String key) { return prefs.getString(key, null); }
    /**
     * Each call takes the next started intent off the shadow's queue, so call it once per click;
     * with none queued it returns null and url() throws.
     */
    Intent started() { return shadowOf(act).getNextStartedActivity(); }
    String url() { return started().getDataString(); }
    /**
     * Only works when the icon was created from a resource id; the result is that id, compared
     * against the mipmap ids.
     */
    int icon(Preference p) { return shadowOf(p.getIcon()).getCreatedFromResId(); }
    /**
     * Marks this package as ignoring battery optimizations in the shadow PowerManager, the state
     * the battery row reads.
     */
    void exempt() { shadowOf(act.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(act.getPackageName(), true); }

    /** Opened from the main menu; up navigation, the preferences, banner below. */
    @Test
    public void opensWithUpListAndBanner() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.M_SETTING);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySetting.class.getName(), i.getComponent().getClassName());
        open(i);
        // DISPLAY_HOME_AS_UP is one bit of the display options, so a nonzero AND means up
        // navigation is on.
        assertTrue((act.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        for (String k : "clearableOnly screenOn enableExclusion".split(" "))
            assertTrue(k, f.findPreference(k) instanceof SwitchPreferenceCompat);
        ViewGroup root = (ViewGroup) f.getView();
        // The ad container must be the fragment root's last child, which puts the banner below the
        // list.
        assertEquals(root.getChildCount() - 1, root.indexOfChild(f.adContainer));
        // A request on the banner means loadAd was called on it.
        assertNotNull(((AdView) f.adContainer.getChildAt(0)).request);
        shadowOf(act).clickMenuItem(android.R.id.home);
        assertTrue(act.isFinishing());
    }

    /** Summaries; access and battery state again on resume. */
    @Test
    @Config(qualifiers = "ja")
    public void showsSummaries() {
        open(null);
        assertEquals("1000 ms", sum(f.vibratePreference));
        assertEquals("Not turn the screen on", sum(f.screenPreference));
        assertEquals("Every 15 minutes", sum(f.intervalPreference));
        assertEquals("Silent", sum(f.ringtonePreference));
        assertEquals("0:00", sum(f.exclusion1Preference));
        assertEquals("6:00", sum(f.exclusion2Preference));
        assertEquals("Tap to allow notification access.", sum(f.notificationPreference));
        assertEquals(R.mipmap.ic_denied, icon(f.notificationPreference));
        assertTrue(f.batteryPreference.isVisible());
        assertTrue(sum(f.batteryPreference).endsWith("\nPlease register"));
        ComponentName c = new ComponentName(act, ServiceNotification.class);
        // Enabled listeners are stored as flattened component names; listing ServiceNotification's
        // makes access count as granted.
        Settings.Secure.putString(act.getContentResolver(), "enabled_notification_listeners", c.flattenToString());
        var info = new ActivityManager.RunningServiceInfo();
        info.service = c;
        // Also reports the listener service as running.
        shadowOf(act.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
        exempt();
        // The new access and battery state is only picked up on resume, so the screen is paused
        // and resumed before checking.
        ctl.pause().resume();
        assertNull(f.notificationPreference.getSummary());
        assertEquals(R.mipmap.ic_granted, icon(f.notificationPreference));
        assertTrue(sum(f.batteryPreference).endsWith("\nRegistered"));
    }

    /**
     * Clicking shows the edit dialog; the looper is idled so it appears and again after
     * dismissing, and the returned field is only used to read its input type.
     */
    EditText editor(EditTextPreference p) {
        p.performClick();
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        d.dismiss();
        ShadowLooper.idleMainLooper();
        return d.findViewById(android.R.id.edit);
    }

    /** Edits normalized, stored, shown; vibration preview; re-arming; digits only. */
    @Test
    public void storesEdits() {
        prefs.edit().putBoolean("enable", true).commit();
        open(null);
        // Non-digit input is stored as "0", which the summary shows as no vibration.
        f.vibratePreference.setText("abc");
        assertEquals("0", str("vibrate_time"));
        assertEquals("Not vibrate", sum(f.vibratePreference));
        f.vibratePreference.setText("300");
        assertEquals("300 ms", sum(f.vibratePreference));
        // Setting a vibration time plays it once, so the vibrator reports the last duration, 300
        // ms.
        assertEquals(300, shadowOf(act.getSystemService(VibratorManager.class).getDefaultVibrator()).getMilliseconds());
        f.screenPreference.setText("2000");
        assertEquals("2000 ms", sum(f.screenPreference));
        f.screenPreference.setText("x");
        assertEquals("0", str("screen_time"));
        assertEquals("Not turn the screen on", sum(f.screenPreference));
        // An interval of 0 is not kept; 15 minutes is stored instead.
        f.intervalPreference.setText("0");
        assertEquals("15", str("interval_minute"));
        long before = System.currentTimeMillis();
        f.intervalPreference.setText("30");
        assertEquals("Every 30 minutes", sum(f.intervalPreference));
        var am = act.getSystemService(AlarmManager.class);
        long in = shadowOf(am).peekNextScheduledAlarm().triggerAtTime - before;
        // Thirty minutes is 1,800,000 ms; the bound allows up to one extra minute after the time
        // taken before the edit.
        assertTrue(in >= 1_800_000L && in < 1_860_000L);
        ((SwitchPreferenceCompat) f.findPreference("use_alarm_clock")).setChecked(true);
        assertNotNull(am.getNextAlarmClock());
        // With the alarm-clock switch on, the battery row is expected to be hidden.
        assertFalse(f.batteryPreference.isVisible());
        for (EditTextPreference p : new EditTextPreference[]{f.vibratePreference, f.screenPreference, f.intervalPreference})
            assertEquals(p.getKey(), InputType.TYPE_CLASS_NUMBER, editor(p).getInputType() & InputType.TYPE_MASK_CLASS);
    }

    Intent pick() {
        f.ringtonePreference.performClick();
        // The picker is started for a result, so it is read from the for-result queue, not the
        // plain one.
        Intent i = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(ACTION_RINGTONE_PICKER, i.getAction());
        return i;
    }

    /** Ringtone picker on the current choice; pick, silent, cancel. */
    @Test
    public void picksRingtone() {
        open(null);
        Intent i = pick();
        assertNull(i.getParcelableExtra(EXTRA_RINGTONE_EXISTING_URI));
        assertEquals(TYPE_NOTIFICATION, i.getIntExtra(EXTRA_RINGTONE_TYPE, -1));
        Uri u = Uri.parse("content://media/audio/7");
        // Registers a 100 ms clip for the URI so the shadow media player can load it when the
        // title is built.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(act, u), new ShadowMediaPlayer.MediaInfo(100, 0));
        shadowOf(act).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra(EXTRA_RINGTONE_PICKED_URI, u));
        // title: last URI segment (no media DB)
        assertEquals("7", sum(f.ringtonePreference));
        i = pick();
        // Reopening the picker preselects the stored ringtone.
        assertEquals(u, i.getParcelableExtra(EXTRA_RINGTONE_EXISTING_URI));
        // Cancelling leaves the stored URI untouched.
        shadowOf(act).receiveResult(i, Activity.RESULT_CANCELED, new Intent());
        assertEquals(u.toString(), str("notification_ringtone"));
        // An OK result without a picked URI stores an empty string, shown as "Silent".
        shadowOf(act).receiveResult(pick(), Activity.RESULT_OK, new Intent());
        assertEquals("", str("notification_ringtone"));
        assertEquals("Silent", sum(f.ringtonePreference));
    }

    void pickTime(Preference p, int h, int m, int nh, int nm) {
        p.performClick();
        var d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Compares minutes since midnight, so 22:30 must open as 1350.
        assertEquals(h * 60 + m, shadowOf(d).getHourOfDay() * 60 + shadowOf(d).getMinute());
        d.updateTime(nh, nm);
        // Pressing the positive button is what stores the updated time.
        d.onClick(d, Dialog.BUTTON_POSITIVE);
    }

    /** Exclusion pickers open on the stored or default time, store the pick. */
    @Test
    @Config(qualifiers = "ja")
    public void picksExclusionTimes() {
        open(null);
        // With nothing stored, the first picker opens at 0:00 and the second at 6:00.
        pickTime(f.exclusion1Preference, 0, 0, 22, 30);
        assertEquals("22:30", sum(f.exclusion1Preference));
        pickTime(f.exclusion2Preference, 6, 0, 7, 5);
        assertEquals("7:05", sum(f.exclusion2Preference));
        // Later clicks must open on the times just stored, not the defaults.
        pickTime(f.exclusion1Preference, 22, 30, 1, 0);
        pickTime(f.exclusion2Preference, 7, 5, 1, 0);
    }

    /** Access opens listener settings; battery asks, or lists when exempt. */
    @Test
    public void opensAccessAndBattery() {
        open(null);
        f.notificationPreference.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started().getAction());
        f.batteryPreference.performClick();
        Intent i = started();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, i.getAction());
        // The request names this app through a "package:" data URI.
        assertEquals("package:" + act.getPackageName(), i.getDataString());
        exempt();
        f.batteryPreference.performClick();
        // Once exempt, the same click opens the list of optimization settings instead of asking.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, started().getAction());
    }

    String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

    Dialog menu(int id) {
        shadowOf(act).clickMenuItem(id);
        // Menu items open dialogs or start activities through posted work, so the looper is idled
        // before reading the latest dialog.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** Menu About (with store link), Developer, Follow, Privacy. */
    @Test
    @Config(qualifiers = "ja")
    public void menuItems() {
        open(null);
        Dialog d = menu(R.id.M_ABOUT);
        assertEquals("Notification Checker", text(d, R.id.TV_NAME));
        assertEquals("Ver 1.0", text(d, R.id.TV_VER));
        // The year comes from the current calendar, so the expected text follows the test
        // machine's clock.
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + " zaldatec", text(d, R.id.TV_COPYRIGHT));
        assertTrue(text(d, R.id.TV_DESCRIPTION).startsWith("選んだアプリ"));
        d.findViewById(R.id.IB_ICON).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + act.getPackageName(), url());
        d.dismiss();
        // Switching the default locale changes the description in a newly opened About dialog, so
        // that text is expected to follow Locale.getDefault() when the dialog is built.
        Locale.setDefault(Locale.ENGLISH);
        assertTrue(text(menu(R.id.M_ABOUT), R.id.TV_DESCRIPTION).startsWith("When the apps you pick"));
        var lv = ((androidx.appcompat.app.AlertDialog) menu(R.id.M_DEVELOPER)).getListView();
        assertEquals(2, lv.getAdapter().getCount());
        // Position 1 is the second of the two entries; clicking it opens the developer's store
        // page.
        lv.performItemClick(null, 1, 1);
        assertEquals("https://play.google.com/store/apps/developer?id=East+Hino", url());
        // Follow and Privacy start a view intent at once, with no dialog, so url() reads their
        // target directly.
        menu(R.id.M_FOLLOW);
        assertEquals("https://twitter.com/example_user", url());
        menu(R.id.M_PRIVACY);
        assertEquals("https://example.com/privacy_policy.html", url());
    }
}
