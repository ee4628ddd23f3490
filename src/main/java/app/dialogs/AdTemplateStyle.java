package app.dialogs;

import android.graphics.Color;

/**
 * Colours of the native ad template in the exit dialog.
 */
public final class AdTemplateStyle {
    /**
     * The defaults give black text on white until a field is changed.
     */
    public int backgroundColor = Color.WHITE;
    public int textColor = Color.BLACK;
}
