package app.dialogs;

import android.view.MenuItem;
import android.view.View;

import net.zaldatec.notification_checker.ui.ActivityMain;

/**
 * Clears the filter text, which restores the whole list, and closes the search box.
 */
public final class SearchClearClickListener implements View.OnClickListener {
    public final ActivityMain activity;
    public final MenuItem item;

    public SearchClearClickListener(final ActivityMain activity, final MenuItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        // Passing false changes only the text and does not submit the query.
        activity.searchView.setQuery("", false);
        item.collapseActionView();
    }
}
