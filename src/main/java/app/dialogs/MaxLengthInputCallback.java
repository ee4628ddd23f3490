package app.dialogs;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.preference.EditTextPreference;

/**
 * Lets a millisecond field take digits only, at most five of them.
 */
public final class MaxLengthInputCallback implements EditTextPreference.OnBindEditTextListener {
    public static final int MAX_LENGTH = 5;

    @Override
    public final void onBindEditText(@NonNull final EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Five digits cap the value at 99999 ms. setFilters replaces any filters the field already
        // had.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
    }
}
