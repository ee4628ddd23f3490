/*
 * Shows a dialog with finish, cancel and evaluate buttons and reports the user's choice to the
 * parent fragment manager under this fragment's tag. onCreateDialog builds a FinishDialog. Its
 * onCreate picks one of two layouts, depending on whether the activity, cast to ActivityMain,
 * holds a native ad. The listener classes on its buttons and on the back key reach this fragment
 * through the dialog. The finish paths send is_finish true; the cancel paths reach onCancel and
 * send is_finish false together with whether an ad was shown.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import net.zaldatec.notification_checker.R;
import net.zaldatec.notification_checker.ui.ActivityMain;
import net.zaldatec.notification_checker.ui.TemplateView;

import app.ads.AdContent;

public class FinishDialogFragment extends DialogFragment {
    /**
     * Set in onCreateDialog and read by the dialog and its listeners, so it is null before then.
     */
    public FragmentActivity activity;
    /**
     * Becomes true only once the ad layout is shown, and is sent only in the cancel result.
     */
    public boolean adDisplayed = false;

    /**
     * ダイアログを生成する．
     *
     * @param savedInstanceState 保存済みの状態
     * @return 作られたダイアログ
     */
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        // A dialog being recreated from saved state is closed at once instead of being restored.
        if (savedInstanceState != null) {
            dismiss();
        }
        activity = requireActivity();
        final Dialog dialog = new FinishDialog(activity);
        dialog.setOnKeyListener(new BackKeyListener(this));
        return dialog;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // With no tag there is no result key, so nothing is reported.
        if (getTag() != null) {
            final Bundle bundle = new Bundle();
            bundle.putBoolean("is_finish", false);
            bundle.putBoolean("ad_displayed", adDisplayed);
            getParentFragmentManager().setFragmentResult(getTag(), bundle);
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The theme is chosen from the orientation when FinishDialog is constructed, so the dialog
        // is closed rather than kept with a theme chosen for the old orientation.
        dismiss();
    }

    public final class FinishDialog extends Dialog {
        // Enclosing fragment, read by the click listeners
        final FinishDialogFragment fragment = FinishDialogFragment.this;

        public FinishDialog(final FragmentActivity context) {
            // Portrait gets the full-width theme; any other orientation gets the regular one.
            super(context, (FinishDialogFragment.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? R.style.MyAlertDialogTheme_FullWidth : R.style.MyAlertDialogTheme);
        }

        /**
         * ダイアログが生成されたときの処理です．
         */
        @Override
        public final void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final FinishDialogFragment fragment = FinishDialogFragment.this;
            // The cast requires the host activity to be ActivityMain; a null nativeAd selects the
            // layout without an ad.
            final AdContent nativeAd = ((ActivityMain) fragment.activity).nativeAd;
            if (nativeAd == null) {
                setContentView(R.layout.dialog_finish_no_ad);
                ((TextView) findViewById(R.id.tv_thanks)).setText(String.format(fragment.getString(R.string.msg_thanks), fragment.getString(R.string.app_name)));
                final String[] names = fragment.getResources().getStringArray(R.array.developer_entries);
                final String[] urls = fragment.getResources().getStringArray(R.array.developer_values);
                final AppCompatButton firstButton = findViewById(R.id.b_zaldatec);
                // Entry i of names labels the button whose listener opens entry i of urls, so both
                // arrays need at least two entries.
                firstButton.setText(names[0]);
                firstButton.setOnClickListener(new FirstDeveloperClickListener(this, urls));
                final AppCompatButton secondButton = findViewById(R.id.b_east_hino);
                secondButton.setText(names[1]);
                secondButton.setOnClickListener(new SecondDeveloperClickListener(this, urls));
            } else {
                setContentView(R.layout.dialog_finish);
                final TemplateView templateView = findViewById(R.id.ad_template);
                final AdTemplateStyle styles = new AdTemplateStyle();
                templateView.setStyles(styles);
                templateView.setNativeAd(nativeAd);
                // Recorded so that a later cancel result can report that the ad was shown.
                fragment.adDisplayed = true;
            }
            // These three buttons are looked up whichever layout was set, so both layouts must
            // contain them.
            findViewById(R.id.b_evaluate).setOnClickListener(new EvaluateClickListener(this));
            findViewById(R.id.b_cancel).setOnClickListener(new CancelClickListener(this));
            findViewById(R.id.b_finish).setOnClickListener(new FinishClickListener(this));
        }
    }
}
