/*
 * Tests text against a simple e-mail pattern ending in a two-letter-or-longer domain; null gives
 * false.
 */
package com.bradavan.lib.base.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    private static final Pattern EMAIL =
            Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
