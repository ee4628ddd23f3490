/*
 * Gives the check interval field a numeric input type. Unlike MaxLengthInputCallback, it sets no
 * length limit.
 */
package input;

import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.preference.EditTextPreference;

/**
 * Lets the check interval field take digits only.
 */
public final class IntervalInputCallback implements EditTextPreference.OnBindEditTextListener {
    @Override
    public final void onBindEditText(@NonNull final EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
