/*
 * Runs keeps() on each character of an edit and returns either null, which leaves the edit as
 * typed, or only the kept characters.
 */
package com.bradavan.carflysuperapp.commond.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops each typed or pasted character that keeps() refuses.
 */
abstract class CharacterFilter implements InputFilter {

    abstract boolean keeps(char c);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (keeps(source.charAt(i))) {
                kept.append(source.charAt(i));
            }
        }
        // Example: pasting "a b" through SpaceInputFilter keeps 2 of 3 characters and returns
        // "ab".
        return kept.length() == end - start ? null : kept;
    }
}
