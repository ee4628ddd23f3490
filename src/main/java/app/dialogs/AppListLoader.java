/*
 * Builds the main screen's app list in two phases. The run method gathers the installed packages,
 * marks each one that appears in the stored set, sorts them by label and posts show to the UI
 * thread. The show method installs a new adapter, reapplies any search text and wires row taps to
 * flip an item and rewrite the stored set. It then hides the progress bar and reveals the main
 * layout, so the screen keeps its loading state until show has run.
 */
package app.dialogs;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import net.zaldatec.notification_checker.R;
import net.zaldatec.notification_checker.ui.ActivityMain;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import model.AppItem;

/**
 * Reads the installed apps on the executor, then fills the list on the main thread. Tapping a row
 * picks or drops that app in "enable_package_name", the set ServiceNotification checks.
 */
public final class AppListLoader implements Runnable {
    public final ActivityMain activity;

    public AppListLoader(final ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final PackageManager pm = activity.getPackageManager();
        // The set is read once here, only for the initial check marks. A missing key yields an
        // empty set, so every app then starts unchecked.
        final Set<String> enabled = activity.preferences.preferences.getStringSet("enable_package_name", new HashSet<>());
        final ArrayList<AppItem> items = new ArrayList<>();
        for (final ApplicationInfo info : pm.getInstalledApplications(0)) {
            // The app's own package is skipped, so it can never be picked.
            if (!info.packageName.equals(activity.getPackageName())) {
                items.add(new AppItem(info.loadIcon(pm), info.loadLabel(pm).toString(), info.packageName,
                        enabled.contains(info.packageName)));
            }
        }
        // The sort ignores case, so for example "alpha" comes before "Beta".
        items.sort((a, b) -> a.appName.compareToIgnoreCase(b.appName));
        // The views may only be touched on the UI thread, so the finished list is handed over
        // there.
        activity.runOnUiThread(() -> show(items));
    }

    public final void show(final ArrayList<AppItem> items) {
        activity.adapter = activity.new AppAdapter(activity, items);
        final ListView listView = activity.findViewById(R.id.LV_APPS);
        listView.setAdapter(activity.adapter);
        // If a search box already exists, the new adapter is filtered at once with its current
        // query, so the rows still match it.
        if (activity.searchView != null) {
            activity.adapter.getFilter().filter(activity.searchView.getQuery());
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            final AppItem item = (AppItem) activity.adapter.getItem(position);
            item.enabled = !item.enabled;
            // The stored set is copied before it is edited, because the set that getStringSet
            // returns must not be modified in place. Putting a fresh HashSet back is what makes
            // the change persist.
            final Set<String> packages = new HashSet<>(
                    activity.preferences.preferences.getStringSet("enable_package_name", new HashSet<>()));
            if (item.enabled) {
                packages.add(item.packageName);
            } else {
                packages.remove(item.packageName);
            }
            // The apply call writes in the background. The notifyDataSetChanged call then redraws
            // the row from the already flipped item.enabled.
            activity.preferences.preferences.edit().putStringSet("enable_package_name", packages).apply();
            activity.adapter.notifyDataSetChanged();
        });
        activity.progressBar.setVisibility(View.GONE);
        activity.mainLayout.setVisibility(View.VISIBLE);
    }
}
