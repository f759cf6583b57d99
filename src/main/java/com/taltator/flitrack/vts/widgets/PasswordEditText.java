/*
 * An EditText that always masks what is typed, by installing the shared
 * PasswordTransformationMethod when inflated from a layout.
 */
package com.taltator.flitrack.vts.widgets;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/** A text field that masks what is typed. */
public class PasswordEditText extends EditText {
    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
