/*
 * Hosts the settings screen. The activity places a preference fragment in its frame, shows an up
 * button and an options menu (about dialog, developer choices, a profile link, privacy policy),
 * and turns off transition animations on resume and finish. The nested fragment inflates the
 * preference XML, keeps the preferences it edits in fields, fills their summaries from
 * AppPreferences and adds an adaptive banner below the list. While resumed it listens for
 * SharedPreferences changes: it rewrites values that parse to zero, refreshes summaries and
 * reschedules alarms. A single click handler serves five entries and opens system screens, a
 * ringtone picker or time pickers.
 */
package net.zaldatec.notification_checker.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import app.dialogs.AboutDialogFragment;
import app.dialogs.AboutDialogListener;
import app.dialogs.ActivitySettingCallback;
import app.dialogs.ChoiceClickListener;
import app.dialogs.EndTimeSetListener;
import app.dialogs.MaxLengthInputCallback;
import app.dialogs.RingtonePickedListener;
import app.dialogs.StartTimeSetListener;

import helper.DialogHelper;

import input.IntervalInputCallback;

import app.util.NotificationHelper;

import common.AppPreferences;

import net.zaldatec.notification_checker.R;

/**
 * Thin shell around SettingsFragment that owns the menu, the about-dialog listener and the
 * animation-free transitions; all preference logic lives in the nested fragment.
 */
public class ActivitySetting extends AppCompatActivity {

    public static final int ZERO = 0;
    /**
     * Built once with the activity and passed to DialogHelper each time the about dialog is shown.
     */
    public final AboutDialogListener aboutListener = new AboutDialogListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Starts the Mobile Ads SDK on every creation of the activity, including recreations;
        // ActivitySettingCallback is notified when initialization completes.
        MobileAds.initialize(this, new ActivitySettingCallback());

        // Only on first creation: after a rotation or a restore the FragmentManager re-adds the
        // saved fragment itself, and replacing again would discard that fragment and build a new
        // one.
        if (savedInstanceState == null) {
            FragmentManager fragMan = getSupportFragmentManager();
            FragmentTransaction transaction = fragMan.beginTransaction();
            transaction.replace(R.id.FL_SETTING, new SettingsFragment());
            transaction.commit();
        }
        // The action bar is null when the theme provides none, so the up arrow is enabled only if
        // one exists; its clicks arrive below as android.R.id.home.
        ActionBar acActionBar = getSupportActionBar();
        if (acActionBar != null) {
            acActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow acts like the back key, so leaving still goes through finish() and its
        // animation override.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;

        } else if (id == R.id.M_ABOUT) {
            FragmentManager manager = getSupportFragmentManager();
            AboutDialogFragment aboutDialog = new AboutDialogFragment();
            aboutDialog.setArguments(new Bundle());
            // The about fragment gets an empty arguments bundle and the "DIALOG_ABOUT" tag;
            // DialogHelper also receives this activity and the shared listener.
            DialogHelper.show(manager, aboutDialog, "DIALOG_ABOUT", this, aboutListener);
            return true;

        } else if (id == R.id.M_DEVELOPER) {
            // setItems reports the tapped row's index to the listener, and the listener is built
            // with the values array, so the two resource arrays act as parallel lists and must
            // stay the same length and order.
            String[] entries = getResources().getStringArray(R.array.developer_entries);
            String[] values = getResources().getStringArray(R.array.developer_values);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme_Monospace);
            builder.setTitle(R.string.menu_developer);
            builder.setNegativeButton(android.R.string.cancel, null);
            ChoiceClickListener listener = new ChoiceClickListener(this, values);
            builder.setItems(entries, listener);
            builder.create().show();
            return true;

        } else if (id == R.id.M_FOLLOW) {
            try {
                // The profile URL resource is a format string whose placeholder is filled with the
                // user name; if no app handles the view intent, startActivity throws, the
                // exception is only logged, and the item still counts as handled.
                String url = getString(R.string.url_twitter_profile);
                String userName = "example_user";
                String urlTwitter = String.format(url, userName);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlTwitter));
                // NEW_TASK together with CLEAR_TASK opens the page in a fresh task rather than on
                // top of this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        } else if (id == R.id.M_PRIVACY) {
            NotificationHelper.openPrivacyPolicy(this);
            return true;
        }
        // Ids not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void finish() {
        super.finish();
        // Called after super.finish() so the closing animation is replaced with none.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Also suppresses the animation when returning here, for example from the system screens
        // the fragment opens.
        overridePendingTransition(0, 0);
    }

    /**
     * Lifecycle order matters: onCreatePreferences runs from onCreate and sets activity and the
     * preference fields before onCreateView and the click handler use them, and the change
     * listener is only registered between onResume and onPause.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * The click handler's overridePendingTransition calls resolve to this constant, not the
         * activity's, because the nested class is the nearer scope.
         */
        public static final int ZERO = 0;
        /**
         * Set in onCreatePreferences and read in onCreateView; this works because the fragment's
         * onCreate always runs before its view is created.
         */
        public FragmentActivity activity;
        /**
         * Each preference field is looked up by key in onCreatePreferences, and
         * PreferenceClickHandler compares clicked preferences against these exact objects.
         */
        public Preference notificationPreference;
        public EditTextPreference vibratePreference;
        public AppPreferences appPreferences;
        public EditTextPreference screenPreference;
        public PreferenceCategory dateChangedCategory;
        public Preference batteryPreference;
        public EditTextPreference intervalPreference;
        public Preference ringtonePreference;
        public Preference exclusion1Preference;
        public Preference exclusion2Preference;
        /**
         * Registered in onCreatePreferences and launched from the ringtone click; the result goes
         * to RingtonePickedListener.
         */
        public ActivityResultLauncher<Intent> ringtoneLauncher;
        /**
         * setupAdView replaces the banner on every call, while the container is created once per
         * view.
         */
        public AdView adView;
        public FrameLayout adContainer;

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The cast assumes the preference layout's root is a LinearLayout; the container is
            // appended after the list, so the banner sits at the bottom.
            LinearLayout viewRoot = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
            // Must exist before setupAdView, which clears it and adds the new banner.
            this.adContainer = new FrameLayout(this.activity);
            this.adContainer.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    ));
            this.setupAdView();
            viewRoot.addView(this.adContainer);
            return viewRoot;
        }

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Inflates R.xml.pref_setting. This throws if the preference manager is not
            // set up yet, so it must run after super.onCreate.
            // A null rootKey shows the whole screen. Any other key must name a nested
            // PreferenceScreen, or an IllegalArgumentException is thrown.
            setPreferencesFromResource(R.xml.pref_setting, rootKey);
            this.activity = requireActivity();
            this.appPreferences = new AppPreferences(this.activity);

            // 通知アクセス
            Objects.requireNonNull(this.notificationPreference = findPreference("notification"));
            this.notificationPreference.setOnPreferenceClickListener(new PreferenceClickHandler());
            // バイブレーション時間
            Objects.requireNonNull(this.vibratePreference = (EditTextPreference) findPreference("vibrate_time"));
            this.vibratePreference.setOnBindEditTextListener(new MaxLengthInputCallback());
            // Summaries are filled once here and refreshed from onSharedPreferenceChanged
            // afterwards.
            this.updateVibrateSummary();
            // 画面点灯時間
            Objects.requireNonNull(this.screenPreference = (EditTextPreference) findPreference("screen_time"));
            this.screenPreference.setOnBindEditTextListener(new MaxLengthInputCallback());
            this.updateScreenSummary();
            // カスタム通知音
            Objects.requireNonNull(this.ringtonePreference = findPreference("pick_notification_ringtone"));
            this.ringtonePreference.setOnPreferenceClickListener(new PreferenceClickHandler());
            this.updateRingtoneSummary();
            // バッテリー最適化解除
            Objects.requireNonNull(this.dateChangedCategory = (PreferenceCategory) findPreference("category_date_changed"));
            Objects.requireNonNull(this.batteryPreference = findPreference("battery_optimizations"));
            this.batteryPreference.setOnPreferenceClickListener(new PreferenceClickHandler());
            // 起動間隔
            Objects.requireNonNull(this.intervalPreference = (EditTextPreference) findPreference("interval_minute"));
            // The interval input gets its own bind callback, unlike the two millisecond fields,
            // which share MaxLengthInputCallback.
            this.intervalPreference.setOnBindEditTextListener(new IntervalInputCallback());
            this.updateIntervalSummary();
            // 除外期間
            Objects.requireNonNull(this.exclusion1Preference = findPreference("exclusion1"));
            this.exclusion1Preference.setOnPreferenceClickListener(new PreferenceClickHandler());
            // Uses the same keys and the 0:00 default as the start picker in the click handler, so
            // summary and dialog agree before anything is saved.
            this.exclusion1Preference.setSummary(NotificationHelper.formatTime(
                    this.appPreferences.preferences.getInt("exclusionHour1", 0),
                    this.appPreferences.preferences.getInt("exclusionMinute1", 0)));
            Objects.requireNonNull(this.exclusion2Preference = findPreference("exclusion2"));
            this.exclusion2Preference.setOnPreferenceClickListener(new PreferenceClickHandler());
            this.exclusion2Preference.setSummary(NotificationHelper.formatTime(
                    this.appPreferences.preferences.getInt("exclusionHour2", 6),
                    this.appPreferences.preferences.getInt("exclusionMinute2", 0)));
            // Result launchers may only be registered while the fragment state is at most 1. A
            // later state throws, so this registration cannot move to onResume or a click handler.
            // Register now if already attached, otherwise on attach
            this.ringtoneLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(), new RingtonePickedListener(this));
        }

        @Override
        public final void onResume() {
            // Registers the change listener on resume. onPause() unregisters it, so edits from
            // other screens are not reported while this one is hidden. requireNonNull fails fast
            // if the screen has no SharedPreferences.
            super.onResume();
            PreferenceManager manager = getPreferenceScreen().getPreferenceManager();
            SharedPreferences sp;
            if (manager != null) {
                sp = manager.getSharedPreferences();
            } else {
                sp = null;
            }
            Objects.requireNonNull(sp);
            sp.registerOnSharedPreferenceChangeListener(this);

            // Checked on every resume because the user may have just granted or revoked access in
            // the system screen opened by the click handler; granted shows its icon with no
            // summary, denied shows its icon with the request text.
            if (NotificationHelper.isNotificationListenerEnabled(this.activity)) {
                this.notificationPreference.setIcon(R.mipmap.ic_granted);
                this.notificationPreference.setSummary(null);
            } else {
                this.notificationPreference.setIcon(R.mipmap.ic_denied);
                this.notificationPreference.setSummary(this.notificationPreference.getContext().getString(R.string.str_allow));
            }

            // Recomputed on each resume from AppPreferences rather than fixed at creation.
            boolean dateChangedExists = this.appPreferences.showDateChangedCategory();
            this.dateChangedCategory.setVisible(dateChangedExists);
            // Battery exemption can change in system settings while this screen is away, so the
            // entry is refreshed here.
            this.updateBatterySummary();

            if (this.adView != null) {
                this.adView.resume();
            }
        }

        public final void updateScreenSummary() {
            // Compared as text, so only exactly "0" counts as off; onSharedPreferenceChanged
            // therefore rewrites any value that parses to 0 as "0" before calling this. For
            // example "1500" is shown through str_milliseconds.
            this.screenPreference.setSummary(this.appPreferences.getScreenTime().equals("0") ?
                    this.getString(R.string.str_not_screen) :
                    String.format(this.getString(R.string.str_milliseconds), this.appPreferences.getScreenTime()));
        }

        public final void updateVibrateSummary() {
            this.vibratePreference.setSummary(this.appPreferences.getVibrateTime().equals("0") ?
                    this.getString(R.string.str_not_vibrate) :
                    String.format(this.getString(R.string.str_milliseconds), this.appPreferences.getVibrateTime()));
        }

        public final void updateRingtoneSummary() {
            // An empty or missing value is shown as silent; a URI that RingtoneManager cannot
            // resolve to a ringtone leaves the summary blank.
            String contentUri = this.appPreferences.preferences.getString("notification_ringtone", "");
            if (TextUtils.isEmpty(contentUri)) {
                this.ringtonePreference.setSummary(this.ringtonePreference.getContext().getString(R.string.pref_ringtone_silent));
            } else {
                Ringtone ringtone = RingtoneManager.getRingtone(this.activity, Uri.parse(contentUri));
                if (ringtone == null) {
                    this.ringtonePreference.setSummary(null);
                } else {
                    this.ringtonePreference.setSummary(ringtone.getTitle(this.activity));
                }
            }
        }

        public final void updateIntervalSummary() {
            // The default comes from the same resource onSharedPreferenceChanged falls back to; a
            // stored "15" is shown as str_minute formatted with "15".
            String defaultInterval = this.appPreferences.context.getString(R.string.default_interval_minute);
            this.intervalPreference.setSummary(String.format(this.getString(R.string.str_minute),
                    this.appPreferences.preferences.getString("interval_minute", defaultInterval)));
        }

        public final void updateBatterySummary() {
            int sdkInt = Build.VERSION.SDK_INT;

            // アラーム設定を使う場合、または最適化設定がない場合は非表示
            if (sdkInt < Build.VERSION_CODES.M || this.appPreferences.getBoolean("use_alarm_clock", false)) {
                this.batteryPreference.setVisible(false);
                return;
            }

            boolean ignore;
            PowerManager powerManager;
            // If the PowerManager service is unavailable, the app is treated as already exempt, so
            // no denied icon is shown.
            if (sdkInt >= Build.VERSION_CODES.M
                    && (powerManager = ContextCompat.getSystemService(this.activity, PowerManager.class)) != null) {
                ignore = powerManager.isIgnoringBatteryOptimizations(this.activity.getPackageName());
            } else {
                ignore = true;
            }
            // Both branches keep the same first summary line and differ only in the second line
            // and the icon.
            if (ignore) {
                this.batteryPreference.setIcon(null);
                this.batteryPreference.setSummary(
                        this.getString(R.string.pref_battery_optimizations_summary) +
                                "\n" +
                                this.getString(R.string.str_registered));
            } else {
                this.batteryPreference.setIcon(R.mipmap.ic_denied);
                this.batteryPreference.setSummary(
                        this.getString(R.string.pref_battery_optimizations_summary) +
                                "\n" +
                                this.getString(R.string.str_please_register));
            }
            // Set back to visible because an earlier call may have hidden it while use_alarm_clock
            // was on.
            this.batteryPreference.setVisible(true);
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            // Ad lifecycle follows the fragment: destroyed here, paused in onPause(), resumed in onResume().
            if (this.adView != null) {
                this.adView.destroy();
            }
        }

        @Override
        public final void onPause() {
            super.onPause();
            PreferenceManager manager = getPreferenceScreen().getPreferenceManager();
            SharedPreferences sp;
            if (manager != null) {
                sp = manager.getSharedPreferences();
            } else {
                sp = null;
            }
            Objects.requireNonNull(sp);
            sp.unregisterOnSharedPreferenceChangeListener(this);

            if (this.adView != null) {
                this.adView.pause();
            }
        }

        @Override
        public final void onConfigurationChanged(Configuration newConfig) {
            // When the activity is not recreated on a configuration change, the banner is rebuilt
            // so its adaptive size follows the new width and orientation.
            super.onConfigurationChanged(newConfig);

            this.setupAdView();
        }

        public final void setupAdView() {
            // Each call builds a new AdView; removeAllViews detaches the earlier one, so the
            // container holds one banner at a time.
            this.adView = new AdView(this.activity);
            this.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            this.adContainer.removeAllViews();
            this.adContainer.addView(this.adView);
            // Resources.getSystem() gives whole-display metrics. For example, 1080 px at density
            // 2.625 is about 411.4 dp, cast down to 411 for the adaptive size.
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            float widthDp = displayMetrics.widthPixels / displayMetrics.density;
            // The size is set before loadAd because the request uses the banner's size.
            this.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.activity, (int) widthDp));
            AdRequest adRequest = new AdRequest(new AdRequest.Builder());
            this.adView.loadAd(adRequest);
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

            // Only these four keys trigger work; any other key passes through with no action.
            switch (key) {
                case "interval_minute": {
                    String defaultInterval = this.appPreferences.context.getString(R.string.default_interval_minute);
                    // A value that parses to 0 is replaced by the default; setText saves it, which
                    // calls this method again with a valid value, and the summary and alarms are
                    // then updated.
                    if (NotificationHelper.parseIntOrZero(
                            this.appPreferences.preferences.getString("interval_minute", defaultInterval)) == 0) {
                        this.intervalPreference.setText(this.getString(R.string.default_interval_minute));
                    }
                    this.updateIntervalSummary();
                    // The next alarm is scheduled before resetAlarm; use_alarm_clock below uses
                    // the same order.
                    NotificationHelper.scheduleNextAlarm(this.activity);
                    NotificationHelper.resetAlarm(this.activity);
                    break;
                }
                case "use_alarm_clock":
                    NotificationHelper.scheduleNextAlarm(this.activity);
                    NotificationHelper.resetAlarm(this.activity);
                    // The battery entry's visibility depends on use_alarm_clock, so it is
                    // refreshed here.
                    this.updateBatterySummary();
                    break;
                case "vibrate_time":
                    // For example, cleared text parses to 0, is saved as "0" and shown as no
                    // vibration; after the summary update the device vibrates for the parsed
                    // duration as a preview, or with 0 when off.
                    if (NotificationHelper.parseIntOrZero(this.appPreferences.getVibrateTime()) == 0) {
                        this.vibratePreference.setText("0");
                    }
                    this.updateVibrateSummary();
                    NotificationHelper.vibrate(this.activity, NotificationHelper.parseIntOrZero(this.appPreferences.getVibrateTime()));
                    break;
                case "screen_time":
                    // Same rewrite-to-"0" rule as vibration, but without a preview.
                    if (NotificationHelper.parseIntOrZero(this.appPreferences.getScreenTime()) == 0) {
                        this.screenPreference.setText("0");
                    }
                    this.updateScreenSummary();
                    break;
            }
        }

        /**
         * One handler type serves all clickable entries. It tells them apart by identity with the
         * fields set in onCreatePreferences().
         */
        public final class PreferenceClickHandler implements Preference.OnPreferenceClickListener {
            /**
             * Reference to the enclosing fragment, carried by the handler that is passed to the
             * time-set listeners.
             */
            public final SettingsFragment settings = SettingsFragment.this;

            @Override
            public final boolean onPreferenceClick(Preference preference) {
                // Matched by identity against the cached fields; any preference that matches none
                // still falls through to return true.
                if (preference == notificationPreference) {
                    try {
                        // Starts the system notification-access screen; if no activity can handle
                        // it, the exception is only logged.
                        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(ZERO, ZERO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (preference == ringtonePreference) {
                    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI); //デフォルト通知音のURI
                    // An empty value preselects no sound in the picker, a non-empty one is parsed
                    // back into its URI, and null would preselect the system default.
                    String contentUri = appPreferences.preferences.getString("notification_ringtone", "");
                    Uri existingUri;
                    if (contentUri == null) {
                        existingUri = Settings.System.DEFAULT_NOTIFICATION_URI;
                    } else if (contentUri.length() == 0) {
                        existingUri = null;
                    } else {
                        existingUri = Uri.parse(contentUri);
                    }
                    // Tells the picker which sound is currently chosen, so it opens with that row
                    // marked.
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingUri);
                    // The picked sound is delivered to RingtonePickedListener through the launcher
                    // registered in onCreatePreferences().
                    ringtoneLauncher.launch(intent);
                    activity.overridePendingTransition(ZERO, ZERO);
                } else if (preference == batteryPreference) {
                    // The outcome is shown on the next resume, when updateBatterySummary runs
                    // again.
                    NotificationHelper.requestIgnoreBatteryOptimization(activity, false);
                } else if (preference == exclusion1Preference) {
                    // Opens at the saved start time, 0:00 by default, in 24-hour form when the
                    // system setting asks for it; StartTimeSetListener receives this handler.
                    TimePickerDialog dialog = new TimePickerDialog(
                            activity,
                            R.style.MyAlertDialogTheme_EmptyWidth,
                            new StartTimeSetListener(this),
                            appPreferences.preferences.getInt("exclusionHour1", 0),
                            appPreferences.preferences.getInt("exclusionMinute1", 0),
                            DateFormat.is24HourFormat(activity));
                    dialog.show();
                } else if (preference == exclusion2Preference) {
                    // The end time defaults to 6:00, matching the summary default in onCreatePreferences().
                    TimePickerDialog dialog = new TimePickerDialog(
                            activity,
                            R.style.MyAlertDialogTheme_EmptyWidth,
                            new EndTimeSetListener(this),
                            appPreferences.preferences.getInt("exclusionHour2", 6),
                            appPreferences.preferences.getInt("exclusionMinute2", 0),
                            DateFormat.is24HourFormat(activity));
                    dialog.show();
                }
                // Marks the click as consumed for every preference this handler is attached to.
                return true;
            }
        }
    }
}
