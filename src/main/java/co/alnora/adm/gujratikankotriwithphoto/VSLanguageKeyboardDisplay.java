/*
 * Subclasses KeyboardView only to give layouts a named view type with the standard XML
 * constructor.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class VSLanguageKeyboardDisplay extends KeyboardView {

    public VSLanguageKeyboardDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
