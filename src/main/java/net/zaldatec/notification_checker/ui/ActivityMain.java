/*
 * Drives the main screen: a permission indicator for notification-listener access, an on/off check
 * box backed by stored preferences, a filterable list of apps, and ad slots. On create it either
 * loads the list and banner at once or, until the permissions agreement is stored, shows a
 * permissions dialog whose result goes through the shared dialogResultListener. Two broadcast
 * receivers refresh the indicator and the check box, and onResume refreshes the indicator again.
 * AppListLoader fills the list on a background executor into AppAdapter, whose AppFilter narrows
 * it by name while getView highlights the current search text. Banner and native ads are kept in
 * fields so the pause, resume and destroy callbacks can reach them.
 */
package net.zaldatec.notification_checker.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.n40;
import com.google.android.gms.internal.ads.ya0;
import com.google.android.gms.internal.ads.zt;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import common.AppExecutors;
import common.AppPreferences;
import app.dialogs.ActivityMainCallback;
import app.dialogs.AdLoadedListener;
import app.dialogs.AppListLoader;
import app.dialogs.DialogResultListener;
import app.dialogs.EnableToggleListener;
import app.dialogs.FinishDialogFragment;
import app.dialogs.NotificationSettingsClickListener;
import app.dialogs.PermissionsDialogFragment;
import app.dialogs.SearchClearClickListener;
import helper.DialogHelper;
import model.AppItem;
import app.util.AdBannerFactory;
import app.util.NotificationHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import l2.AdLoaderBuilderDelegate;

import net.zaldatec.notification_checker.R;

public class ActivityMain extends AppCompatActivity {
    /**
     * Assigned in the static block rather than at the declaration, so it is not a compile-time
     * constant and reads go through the field.
     */
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    public AppPreferences preferences;
    public ProgressBar progressBar;
    public LinearLayout mainLayout;
    public CheckBox enabledCheckBox;
    public ImageView notificationIcon;
    public TextView notificationSummary;
    public SearchView searchView;
    public ActivityMain.AppAdapter adapter;
    public FrameLayout adContainer;
    public AdView adView;
    public AdLoader adLoader;
    public app.ads.AdContent nativeAd;
    /**
     * One listener instance is handed to both the finish and the permissions dialog, so their
     * results come back to one place.
     */
    public final DialogResultListener dialogResultListener = new DialogResultListener(this);
    /**
     * onReceive runs on the main thread; the refresh is posted to a Handler so it runs after
     * onReceive returns rather than inside it.
     */
    public final BroadcastReceiver serviceCreatedReceiver = new android.content.BroadcastReceiver() {
        public static final int RECEIVER_STATE = 0;

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            (new Handler()).post(ActivityMain.this::updatePermissionState);
        }
    };
    /**
     * Re-reads the stored enabled flag instead of taking a value from the intent, so the check box
     * mirrors preferences after a tile change.
     */
    public final BroadcastReceiver tileEnabledReceiver = new android.content.BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            (new Handler()).post(() -> enabledCheckBox.setChecked(preferences.isEnabled()));
        }
    };

    // ==================== BACK BUTTON ====================

    @Override
    public final void onBackPressed() {
        FragmentManager manager = this.getSupportFragmentManager();
        FinishDialogFragment finishDialog = new FinishDialogFragment();
        finishDialog.setArguments(new Bundle());
        // super is not called, so Back does not finish the activity here; the finish dialog is
        // shown instead and its result goes to dialogResultListener.
        DialogHelper.show(manager, finishDialog, "DIALOG_FINISH", this, this.dialogResultListener);
    }

    // ==================== CONFIGURATION CHANGE ====================

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The ad banner is left alone while the permissions dialog is showing
        FragmentManager manager = this.getSupportFragmentManager();
        DialogFragment permissionsDialog;
        // The dialog counts as shown only when the fragment exists under this tag and its dialog
        // is non-null; a fragment that is only registered does not block the banner rebuild.
        boolean permissionsDialogShown = manager != null
            && (permissionsDialog = (DialogFragment) manager.findFragmentByTag("DIALOG_PERMISSIONS")) != null
            && permissionsDialog.getDialog() != null;
        if (!permissionsDialogShown) {
            // Re-create ad banner so it fits the new screen width
            this.adView = AdBannerFactory.createBannerAd(this, this.adContainer);
        }
    }

    // ==================== LIFECYCLE ====================

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        // The ads SDK is initialized before any banner or native ad is requested;
        // ActivityMainCallback is passed as the completion callback.
        MobileAds.initialize(this, new ActivityMainCallback(this));

        this.adContainer = ((FrameLayout) this.findViewById(R.id.FL_AD));

        this.preferences = new AppPreferences(this.getApplicationContext());
        this.progressBar = ((ProgressBar) this.findViewById(R.id.PB_MAIN));
        this.mainLayout = ((LinearLayout) this.findViewById(R.id.LL_MAIN));
        this.enabledCheckBox = ((CheckBox) this.findViewById(R.id.CB_IS_ENABLED));

        // The check box starts from the stored flag; user clicks are handled by
        // EnableToggleListener.
        this.enabledCheckBox.setChecked(this.preferences.isEnabled());
        this.enabledCheckBox.setOnClickListener(new EnableToggleListener(this));

        this.notificationIcon = ((ImageView) this.findViewById(R.id.IV_NOTIFICATION));
        this.notificationSummary = ((TextView) this.findViewById(R.id.TV_NOTIFICATION_SUMMARY));
        this.findViewById(R.id.LL_NOTIFICATION)
            .setOnClickListener(new NotificationSettingsClickListener(this));

        // Registered on the activity and removed in onDestroy, so the indicator is refreshed by
        // this broadcast only while the activity exists.
        this.registerReceiver(this.serviceCreatedReceiver,
            new IntentFilter("net.sample_dev.notification_checker.action.CREATE_NOTIFICATION_SERVICE"));

        // Quick-settings tiles exist from API 24, so this receiver is registered only there;
        // onDestroy applies the same check when unregistering.
        if (Build.VERSION.SDK_INT >= 24) {
            this.registerReceiver(this.tileEnabledReceiver,
                new IntentFilter(
                    "net.sample_dev.notification_checker.action.ENABLED_CHANGED_FROM_TILE"));
        }

        // Until the permissions agreement is stored, neither the list nor the banner loads; the
        // dialog result has to start them. The banner is kept in adView, so it receives the pause,
        // resume and destroy calls.
        if (this.preferences.getBoolean("agree_permissions", false)) {
            this.loadNotifications();
            this.adView = AdBannerFactory.createBannerAd(this, this.adContainer);
        } else {
            FragmentManager manager = this.getSupportFragmentManager();
            PermissionsDialogFragment permissionsDialog = new PermissionsDialogFragment();
            permissionsDialog.setArguments(new Bundle());
            DialogHelper.show(manager, permissionsDialog, "DIALOG_PERMISSIONS", this, this.dialogResultListener);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public final boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        // setOptionalIconsVisible is a restricted AppCompat API, hence the lint suppression; it
        // makes overflow menu items show their icons.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }

        MenuItem filterItem = menu.findItem(R.id.M_FILTER);
        this.searchView = (SearchView) filterItem.getActionView();

        // If the action view is null, no query listener is set and typing never refilters the
        // list.
        if (this.searchView != null) {
            this.searchView.setQueryHint(this.getString(R.string.menu_filter));
            ImageView closeButton = (ImageView) this.searchView.findViewById(R.id.search_close_btn);
            // The close button's click is replaced by SearchClearClickListener, which also
            // receives the menu item.
            closeButton.setOnClickListener(new SearchClearClickListener(this, filterItem));
            this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                public final boolean onQueryTextSubmit(final String query) {
                    // Returning false leaves submit handling to the SearchView; filtering already
                    // happens on every keystroke.
                    return false;
                }

                public final boolean onQueryTextChange(String newText) {
                    // Each keystroke refilters the list. Before the list has loaded there is no
                    // adapter yet; AppListLoader applies the typed query when it creates one.
                    if (ActivityMain.this.adapter != null) {
                        ActivityMain.this.adapter.getFilter().filter(newText);
                    }
                    return false;
                }
            });
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets destroy go on to release the ads.
        try { this.unregisterReceiver(this.serviceCreatedReceiver); } catch (Exception ignored) {}
        if (Build.VERSION.SDK_INT >= 24) {
            try { this.unregisterReceiver(this.tileEnabledReceiver); } catch (Exception ignored) {}
        }
        // Either ad field may be null, for example onCreate creates no banner before the
        // permissions agreement is stored.
        if (this.adView != null) this.adView.destroy();
        if (this.nativeAd != null) this.nativeAd.destroy();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.M_SETTING) {
            this.startActivity(new Intent(this.getApplicationContext(), ActivitySetting.class));
            // Passing 0, 0 disables the transition animation; onResume does the same when
            // returning.
            this.overridePendingTransition(0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        if (this.adView != null) this.adView.pause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.overridePendingTransition(0, 0);
        // Checked on every resume, so granting listener access in system settings and returning
        // updates the icon without any broadcast.
        this.updatePermissionState();
        if (this.adView != null) this.adView.resume();
    }

    // ==================== PUBLIC METHODS ====================

    public final void updatePermissionState() {
        boolean denied;
        // Granted: the summary is hidden (8 is View.GONE) and any running shake on the icon is
        // stopped.
        if (NotificationHelper.isNotificationListenerEnabled(this)) {
            this.notificationIcon.setImageResource(R.mipmap.ic_granted);
            this.notificationSummary.setVisibility(8);
            this.notificationIcon.clearAnimation();
            denied = false;
        } else {
            this.notificationIcon.setImageResource(R.mipmap.ic_denied);
            this.notificationSummary.setVisibility(0);
            // Denied: the icon shakes sideways by up to 10 px; CycleInterpolator(7) over 1000 ms
            // gives seven back-and-forth cycles in one second, about one every 143 ms.
            Animation shake = new TranslateAnimation(0.0F, 10.0F, 0.0F, 0.0F);
            shake.setDuration(1000L);
            shake.setInterpolator(new CycleInterpolator(7.0F));
            this.notificationIcon.startAnimation(shake);
            denied = true;
        }

        // The permission text and the settings row are made visible only on the denied path; the
        // granted path leaves their visibility unchanged.
        if (denied) {
            this.findViewById(R.id.tv_permission_service).setVisibility(0);
            this.findViewById(R.id.LL_NOTIFICATION).setVisibility(0);
        }
    }

    public final void loadNotifications() {
        // Progress is shown and the main layout hidden (0 is VISIBLE, 8 is GONE) before
        // AppListLoader runs on the shared executor, off the main thread.
        this.progressBar.setVisibility(0);
        this.mainLayout.setVisibility(8);
        AppExecutors.Holder.instance.executor.execute(new AppListLoader(this));
        // When the stored flag is set, the listener is switched on alongside the list load.
        if (this.preferences.isEnabled()) {
            NotificationHelper.setListenerEnabled(this, true);
        }
    }

    /** Requests a new native ad, releasing the previously loaded one first. */
    public final void loadNativeAd() {
        // Exceptions from building or requesting the ad are caught and printed instead of reaching
        // the caller.
        try {
            // The previous native ad is destroyed and the field cleared before a new request, so
            // the old ad is released before a replacement can arrive.
            app.ads.AdContent previousAd = this.nativeAd;
            if (previousAd != null) {
                previousAd.destroy();
                this.nativeAd = null;
            }
            AdLoader.Builder loaderBuilder = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdLoaderBuilderDelegate builderDelegate = loaderBuilder.b;
            AdLoadedListener adLoadedListener = new AdLoadedListener(this);
            // Each builder step catches its RemoteException on its own, so a failure in the first
            // step still lets the second step, the build and the request run.
            try {
                builderDelegate.h4(new n40(adLoadedListener));
            } catch (RemoteException e) {
                ya0.h("Failed to add google native ad listener", e);
            }
            try {
                builderDelegate.E1(new zt(4, false, -1, false, 1, null, false, 0, 0, false));
            } catch (RemoteException e) {
                ya0.h("Failed to specify native ad options", e);
            }
            // The built loader is kept in adLoader and also used here to send the request.
            AdLoader loader = this.adLoader = loaderBuilder.build();
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            loader.loadAd(new AdRequest(requestBuilder));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==================== INNER CLASSES ====================

    public final class AppAdapter extends ArrayAdapter implements Filterable {
        public final LayoutInflater inflater;
        public final int layoutRes;
        /**
         * originalItems is the full list the filter searches; filteredItems is what getCount,
         * getItem and getView show. Both start as the same list object.
         */
        public final ArrayList<AppItem> originalItems;
        public ArrayList<AppItem> filteredItems;
        /**
         * Highlighted names are keyed by position in filteredItems; positions shift whenever that
         * list changes, so publishResults clears the cache.
         */
        public final SparseArray<Spannable> spannableCache;

        public AppAdapter(final Context context, final ArrayList objects) {
            super(context, R.layout.row_app, objects);
            this.inflater = LayoutInflater.from(context);
            this.layoutRes = R.layout.row_app;
            this.originalItems = objects;
            this.filteredItems = objects;
            this.spannableCache = new SparseArray<>();
        }

        @Override
        public final int getCount() { return this.filteredItems.size(); }

        /**
         * A new AppFilter on each call; it holds no state beyond this adapter.
         */
        @Override
        public final Filter getFilter() { return new AppFilter(this); }

        @Override
        public final Object getItem(final int position) { return (AppItem) this.filteredItems.get(position); }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            ActivityMain.AppAdapter.ViewHolder holder;
            // Rows are recycled: a row is inflated and its ViewHolder stored as the tag only when
            // convertView is null, otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = this.inflater.inflate(this.layoutRes, parent, false);
                holder = new ActivityMain.AppAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ActivityMain.AppAdapter.ViewHolder) convertView.getTag();
            }

            AppItem item = (AppItem) this.filteredItems.get(position);
            if (item != null) {
                holder.icon.setImageDrawable(item.icon);
                holder.packageName.setText(item.packageName);
                // The highlighted name is built once per position and reused until the cache is
                // cleared.
                Spannable spannable = this.spannableCache.get(position);
                if (spannable == null) {
                    String label = item.appName;
                    Spanned spanned;
                    // Names are parsed as HTML, so entities and tags are rendered; matching below
                    // runs on the parsed text, so highlight offsets line up with what is shown.
                    if (Build.VERSION.SDK_INT >= 24) {
                        spanned = HtmlCompat.fromHtml(label, 0);
                    } else {
                        spanned = Html.fromHtml(label);
                    }

                    spannable = new SpannableString(spanned);
                    // The query is read from the SearchView and trimmed when the row is built;
                    // with no SearchView or an empty query the name has no highlights.
                    String query = "";
                    if (ActivityMain.this.searchView != null && ActivityMain.this.searchView.getQuery() != null) {
                        query = ActivityMain.this.searchView.getQuery().toString().trim();
                    }

                    if (!TextUtils.isEmpty(query)) {
                        // Highlight every case-insensitive occurrence of the search text
                        Matcher matcher = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).matcher(spanned);

                        while (matcher.find()) {
                            ((Spannable) spannable).setSpan(new ActivityMain.AppAdapter.HighlightSpan(),
                                matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    this.spannableCache.put(position, spannable);
                }

                holder.appName.setText(spannable, TextView.BufferType.SPANNABLE);
                // The switch is set from the item on every bind, because a recycled row still
                // holds the previous row's state.
                holder.enableSwitch.setChecked(item.enabled);
            }

            return convertView;
        }

        /**
         * Marks matched text; updateDrawState draws it red and drops the underline ClickableSpan
         * draws by default.
         */
        public final class HighlightSpan extends ClickableSpan {
            @Override
            public final void onClick(final View view) {
                TextView textView = (TextView) view;
                Spannable text = (Spannable) textView.getText();
                text.setSpan(new BackgroundColorSpan(Color.WHITE), 0, 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(text);
            }

            @Override
            public final void updateDrawState(final TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(false);
                paint.setColor(Color.RED);
            }
        }

        /**
         * Views are looked up once per inflated row, so binding a recycled row needs no
         * findViewById.
         */
        public final class ViewHolder {
            public final ImageView icon;
            public final TextView appName;
            public final TextView packageName;
            public final SwitchCompat enableSwitch;
            public ViewHolder(final View view) {
                this.icon = view.findViewById(R.id.IV_ICON);
                this.appName = view.findViewById(R.id.TV_APP_NAME);
                this.packageName = view.findViewById(R.id.TV_PACKAGE_NAME);
                this.enableSwitch = view.findViewById(R.id.S_ENABLE);
            }
        }

        public final class AppFilter extends Filter {
            public final ActivityMain.AppAdapter adapter;

            public AppFilter(final ActivityMain.AppAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public final FilterResults performFiltering(final CharSequence constraint) {
                // Runs on the Filter's worker thread. A null or empty constraint returns
                // originalItems itself, not a copy; otherwise a new list keeps each item whose
                // lowercased name contains the lowercased constraint, so "ma" keeps both "Maps"
                // and "Gmail".
                FilterResults results = new FilterResults();
                ArrayList matches = new ArrayList();
                if (TextUtils.isEmpty(constraint)) {
                    matches = this.adapter.originalItems;
                } else {
                    Iterator iterator = this.adapter.originalItems.iterator();

                    while(iterator.hasNext()) {
                        AppItem item = (AppItem)iterator.next();
                        // toLowerCase uses the default locale on both sides, so the comparison is
                        // case-insensitive under that locale.
                        String name = item.appName.toLowerCase();
                        String query = constraint.toString().toLowerCase();
                        if (name.contains(query)) {
                            matches.add(item);
                        }
                    }
                }

                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            public final void publishResults(final CharSequence constraint, final FilterResults results) {
                // Runs on the main thread. The cache is cleared first because its positions belong
                // to the old list; a count of zero invalidates the data set instead of reporting a
                // change.
                if (results != null) {
                    this.adapter.spannableCache.clear();
                    this.adapter.filteredItems = (ArrayList)results.values;
                    if (results.count > 0) {
                        this.adapter.notifyDataSetChanged();
                    } else {
                        this.adapter.notifyDataSetInvalidated();
                    }
                }
            }
        }
    }
}
