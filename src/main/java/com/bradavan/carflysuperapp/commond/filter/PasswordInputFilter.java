package com.bradavan.carflysuperapp.commond.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps to the printable ASCII characters other than the space.
 */
public class PasswordInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c > ' ' && c <= '~') {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept;
    }
}
