/*
 * Checks a name against one precompiled pattern.
 */
package com.bradavan.lib.base.utils;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern LEGAL_NAME = Pattern.compile("[\\p{L}\\p{N}_ ]+");

    /**
     * Letters of any script, digits, the underscore and spaces; no other symbols.
     */
    public static boolean isLegalName(String name) {
        // matches() needs the whole string to fit and + needs one character, so "" fails,
        // "Desk*lamp" fails on '*', and null throws.
        return LEGAL_NAME.matcher(name).matches();
    }
}
