/*
 * Switches whether an EditText masks its text.
 */
package com.bradavan.lib.base.utils;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

public class EditTextUtils {

    /**
     * Shows or hides the text and keeps the cursor at the end.
     */
    public static void setPasswordVisible(EditText editText, boolean visible) {
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Changing the transformation method can move the cursor, so it is put back after the last
        // character.
        editText.setSelection(editText.getText().length());
    }
}
