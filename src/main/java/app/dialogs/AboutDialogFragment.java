package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import net.zaldatec.notification_checker.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import androidx.appcompat.app.AlertDialog;

public class AboutDialogFragment extends DialogFragment {
    /**
     * Assigned at the start of onCreateDialog and read later by AboutRateClickListener, so it is
     * null until the dialog has been built.
     */
    public FragmentActivity activity;

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Stores the activity as part of getting the inflater, so the field is set before the icon
        // listener below can use it.
        final LayoutInflater inflater = Objects.requireNonNull((LayoutInflater) (activity = requireActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        final View view = inflater.inflate(R.layout.dialog_about, (ViewGroup) activity.findViewById(R.id.dialog_root));

        final TextView nameView = view.findViewById(R.id.TV_NAME);
        final TextView verView = view.findViewById(R.id.TV_VER);
        final TextView copyrightView = view.findViewById(R.id.TV_COPYRIGHT);
        final TextView descriptionView = view.findViewById(R.id.TV_DESCRIPTION);
        final String nameSub = getString(R.string.app_name_sub);
        // With an empty sub-name the result is just the name; with a sub-name "X" it becomes "Name
        // (X)".
        if (TextUtils.isEmpty(nameSub))
            nameView.setText(getString(R.string.app_name));
        else
            nameView.setText(new StringBuilder(getString(R.string.app_name)).append(" (").append(nameSub).append(")"));
        copyrightView.setText(String.format(getString(R.string.app_copyright), Calendar.getInstance().get(Calendar.YEAR)));

        try {
            final PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            verView.setText(new StringBuilder("Ver ").append(pInfo.versionName));
            // Only the language code is compared, so both ja and ja_JP read description.txt and
            // every other language reads description-en.txt.
            final InputStream stream = getResources().getAssets().open(Locale.getDefault().getLanguage().equals(Locale.JAPANESE.getLanguage()) ? "description.txt" : "description-en.txt");
            final BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            final StringBuilder builder = new StringBuilder();
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                builder.append(line);
                builder.append("\n");
            }
            // Each line gets a trailing newline, and the last one is removed here: lines "a" and
            // "b" become "a\nb\n" and then "a\nb".
            builder.deleteCharAt(builder.length() - 1);
            br.close();
            descriptionView.setText(builder.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        view.findViewById(R.id.IB_ICON).setOnClickListener(new AboutRateClickListener(this));

        // Theme id 0 makes the builder use the context's default alert dialog theme.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, 0);
        dialogBuilder.setView(view);
        return dialogBuilder.create();
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Reports the cancel back under the tag only when one is set; the bundle carries no values.
        if (getTag() != null) {
            getParentFragmentManager().setFragmentResult(getTag(), new Bundle());
        }
    }
}
