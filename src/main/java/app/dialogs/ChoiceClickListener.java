/*
 * Opens the developer page for whichever entry is tapped in a choice list built from the same
 * values array.
 */
package app.dialogs;

import android.content.DialogInterface;

import net.zaldatec.notification_checker.ui.ActivitySetting;

import app.util.NotificationHelper;

/**
 * Opens the developer page of the entry picked in the developer list.
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final ActivitySetting activity;
    public final String[] values;

    public ChoiceClickListener(final ActivitySetting activity, final String[] values) {
        this.activity = activity;
        this.values = values;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The which argument is the tapped index, so values must be in the same order as the shown
        // entries. An index past its end throws.
        NotificationHelper.openDeveloperPage(activity, values[which]);
    }
}
