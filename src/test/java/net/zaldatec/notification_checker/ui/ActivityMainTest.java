/*
 * Drives the main screen in Robolectric with three installed apps: the first-start permissions
 * dialog, notification access, the app list and its filter, the checking checkbox, the menu and
 * exit dialog, and the ads. start stores the agreement flag before building the activity, so the
 * build sees it, then settles the main looper and background executor. dialog looks up a dialog
 * fragment by tag, and waitFor polls for results that arrive later. getNextStartedActivity
 * consumes each intent it returns, so successive checks see successive launches.
 */
package net.zaldatec.notification_checker.ui;

import static net.zaldatec.notification_checker.AppLauncher.installApp;
import static net.zaldatec.notification_checker.AppLauncher.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import net.zaldatec.notification_checker.R;
import net.zaldatec.notification_checker.service.ServiceNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import app.ads.AdContent;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    Context context;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The same default preferences the activity reads, so values stored here steer it.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        installApp("com.example.mail", "Mail");
        // A label with markup, which the list is expected to show as plain Maps.
        installApp("com.example.maps", "<b>Maps</b>");
        installApp("com.example.chat", "Chat");
    }

    ActivityMain start(boolean agreed) throws Exception {
        prefs.edit().putBoolean("agree_permissions", agreed).commit();
        // setup runs the activity through create, start, resume and visible; settle then drains
        // both the main looper and the app's background executor.
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        settle();
        return activity;
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls at most 200 times with 10 ms sleeps, about two seconds, idling the main looper
        // each round, then asserts once more so a timeout fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    static Dialog dialog(ActivityMain activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when no fragment carries the tag, as when the permissions dialog was never shown.
        return fragment == null ? null : fragment.getDialog();
    }

    /** First start asks for the permissions; agreeing loads the list and the banner. */
    @Test
    public void firstStartAsksThenLoads() throws Exception {
        ActivityMain activity = start(false);
        AlertDialog dialog = (AlertDialog) dialog(activity, "DIALOG_PERMISSIONS");
        assertTrue(dialog.isShowing());
        // No adapter yet: the list is not loaded until the user agrees.
        assertNull(activity.adapter);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(prefs.getBoolean("agree_permissions", false));
        assertEquals(3, activity.adapter.getCount());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
        // Once loading completes, the banner is the first child of its container.
        assertSame(activity.adView, activity.adContainer.getChildAt(0));

        ActivityMain declined = start(false);
        ((AlertDialog) dialog(declined, "DIALOG_PERMISSIONS")).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(declined.isFinishing());

        ActivityMain later = start(true);
        // With the flag already stored, no dialog fragment exists and the list loads straight
        // away.
        assertNull(dialog(later, "DIALOG_PERMISSIONS"));
        assertEquals(3, later.adapter.getCount());
    }

    /** Notification access is shown as denied or granted, rechecked on the service's broadcast. */
    @Test
    public void notificationAccessState() throws Exception {
        ActivityMain activity = start(true);
        assertEquals(R.mipmap.ic_denied, shadowOf(activity.notificationIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.notificationSummary.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_permission_service).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LL_NOTIFICATION).getVisibility());

        // Grants access by listing the service in the enabled listeners setting and reporting it
        // as running; the broadcast below makes the activity check again.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, ServiceNotification.class).flattenToString());
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(context, ServiceNotification.class);
        shadowOf(context.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
        context.sendBroadcast(new Intent("net.sample_dev.notification_checker.action.CREATE_NOTIFICATION_SERVICE"));
        settle();
        assertEquals(R.mipmap.ic_granted, shadowOf(activity.notificationIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.notificationSummary.getVisibility());
    }

    /** The list shows every other app; tapping a row picks it. */
    @Test
    public void appListPicksApps() throws Exception {
        // Chat starts picked, so its row is checked and clicking it unpicks it.
        prefs.edit().putStringSet("enable_package_name", new HashSet<>(Collections.singleton("com.example.chat"))).commit();
        ActivityMain activity = start(true);
        ListView list = activity.findViewById(R.id.LV_APPS);
        // The expected order is the Maps app first, then Chat, then Mail; the final assertion
        // confirms Mail sits at position 2.
        View mapsRow = activity.adapter.getView(0, null, list);
        assertEquals("Maps", ((TextView) mapsRow.findViewById(R.id.TV_APP_NAME)).getText().toString());
        assertEquals("com.example.maps", ((TextView) mapsRow.findViewById(R.id.TV_PACKAGE_NAME)).getText());
        assertNotNull(((android.widget.ImageView) mapsRow.findViewById(R.id.IV_ICON)).getDrawable());
        View chatRow = activity.adapter.getView(1, null, list);
        assertTrue(((android.widget.Checkable) chatRow.findViewById(R.id.S_ENABLE)).isChecked());
        assertFalse(((android.widget.Checkable) activity.adapter.getView(2, null, list).findViewById(R.id.S_ENABLE)).isChecked());

        list.performItemClick(chatRow, 1, 1);
        // This click passes chatRow but position 2, and Mail ends up picked, so the position, not
        // the view, decides which app toggles.
        list.performItemClick(chatRow, 2, 2);
        assertEquals(Collections.singleton("com.example.mail"), prefs.getStringSet("enable_package_name", null));
    }

    /** The filter narrows the list by name, highlights matches, and clears. */
    @Test
    public void filterNarrowsAndClears() throws Exception {
        ActivityMain activity = start(true);
        // MA matches Mail and Maps but not Chat, so matching ignores case and 2 rows are expected.
        activity.searchView.setQuery("MA", false);
        // The filtered result is awaited by polling rather than a single settle.
        waitFor(() -> activity.adapter.getCount() == 2);
        TextView name = activity.adapter.getView(0, null, null).findViewById(R.id.TV_APP_NAME);
        // The first row's name carries exactly one ClickableSpan, the highlighted match.
        assertEquals(1, ((Spanned) name.getText()).getSpans(0, name.length(), ClickableSpan.class).length);

        activity.searchView.findViewById(R.id.search_close_btn).performClick();
        assertEquals("", activity.searchView.getQuery().toString());
        waitFor(() -> activity.adapter.getCount() == 3);

        ActivityMain early = start(false);
        // A query typed while the permissions dialog is still open is expected to apply once the
        // list loads after agreeing.
        early.searchView.setQuery("MA", false);
        ((AlertDialog) dialog(early, "DIALOG_PERMISSIONS")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        waitFor(() -> early.adapter.getCount() == 2);
    }

    /** The checkbox stores the flag, arms or cancels the alarm, and follows the tile. */
    @Test
    public void enableCheckbox() throws Exception {
        ActivityMain activity = start(true);
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        activity.enabledCheckBox.performClick();
        assertTrue(prefs.getBoolean("enable", false));
        // Turning checking on enables the listener service component and starts the battery
        // optimization exemption request.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, ServiceNotification.class)));
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        activity.enabledCheckBox.performClick();
        assertFalse(prefs.getBoolean("enable", true));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // Each of the two clicks sends one ENABLED_CHANGED_FROM_ACTIVITY broadcast.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().filter(
                i -> "net.sample_dev.notification_checker.action.ENABLED_CHANGED_FROM_ACTIVITY".equals(i.getAction())).count());

        prefs.edit().putBoolean("enable", true).commit();
        // A broadcast from the tile makes the checkbox reread the stored flag, set to true just
        // above.
        context.sendBroadcast(new Intent("net.sample_dev.notification_checker.action.ENABLED_CHANGED_FROM_TILE"));
        settle();
        assertTrue(activity.enabledCheckBox.isChecked());
    }

    /** The notification row and the settings menu open their screens. */
    @Test
    public void rowAndMenuOpenScreens() throws Exception {
        ActivityMain activity = start(true);
        activity.findViewById(R.id.LL_NOTIFICATION).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.M_SETTING);
        assertEquals(ActivitySetting.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back opens the exit dialog; its buttons open pages, stay or finish. */
    @Test
    public void exitDialog() throws Exception {
        ActivityMain activity = start(true);
        // onBackPressed opens the exit dialog instead of finishing; settle lets the fragment show
        // it.
        activity.onBackPressed();
        settle();
        Dialog dialog = dialog(activity, "DIALOG_FINISH");
        assertEquals("Thank you for using Notification Checker.",
                ((TextView) dialog.findViewById(R.id.tv_thanks)).getText().toString());
        // Each link button starts a view intent, consumed by the next assertion before the
        // following click.
        dialog.findViewById(R.id.b_east_hino).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=East+Hino",
                shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.b_evaluate).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("?id=" + context.getPackageName()));
        dialog.findViewById(R.id.b_cancel).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        settle();
        // The dialog is looked up again for the second opening.
        dialog(activity, "DIALOG_FINISH").findViewById(R.id.b_finish).performClick();
        settle();
        assertTrue(activity.isFinishing());

        ActivityMain other = start(true);
        other.onBackPressed();
        settle();
        // A back key release inside the dialog finishes the activity, like the finish button.
        dialog(other, "DIALOG_FINISH").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(other.isFinishing());
    }

    /** A configuration change rebuilds the banner, unless the permissions dialog shows. */
    @Test
    public void configurationChangeRebuildsBanner() throws Exception {
        ActivityMain activity = start(true);
        AdView banner = activity.adView;
        // A copy of the current configuration is enough to trigger the rebuild.
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        assertNotSame(banner, activity.adView);
        assertSame(activity.adView, activity.adContainer.getChildAt(0));

        ActivityMain asking = start(false);
        asking.onConfigurationChanged(new Configuration(asking.getResources().getConfiguration()));
        // While the permissions dialog shows, no banner is built or attached.
        assertNull(asking.adView);
        assertEquals(0, asking.adContainer.getChildCount());
    }

    /** Ads: the banner follows the lifecycle; a loaded native ad shows in the exit dialog. */
    @Test
    public void adsFollowTheScreen() throws Exception {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class);
        // Stored after buildActivity but before setup, which is where the activity is created, so
        // the agreement is still seen.
        prefs.edit().putBoolean("agree_permissions", true).commit();
        ActivityMain activity = controller.setup().get();
        settle();
        AdLoader loader = activity.adLoader;
        assertNotNull(loader);
        AdContent ad = new AdContent("Great offer");
        // Simulates a loaded native ad by calling the listener reached through the loader's
        // delegate chain.
        loader.delegate.listener.listener.onLoaded(ad);

        activity.onBackPressed();
        settle();
        Dialog dialog = dialog(activity, "DIALOG_FINISH");
        assertEquals("Great offer", ((TemplateView) dialog.findViewById(R.id.ad_template)).headlineView.getText());
        // Cancelling the dialog destroys the shown ad and replaces the loader with a new one.
        dialog.cancel();
        settle();
        assertTrue(ad.destroyed);
        assertNotSame(loader, activity.adLoader);

        AdView banner = activity.adView;
        // Pause, resume and destroy of the activity are passed on to the banner.
        controller.pause();
        assertTrue(banner.paused);
        controller.resume();
        assertFalse(banner.paused);
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
    }
}
