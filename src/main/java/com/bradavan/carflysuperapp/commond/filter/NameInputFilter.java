/*
 * Passes each character alone, as a one-character string, to StringUtils.isLegalName and keeps
 * those it accepts.
 */
package com.bradavan.carflysuperapp.commond.filter;

import com.bradavan.lib.base.utils.StringUtils;

/**
 * Keeps the characters that a legal name may hold.
 */
public class NameInputFilter extends CharacterFilter {

    @Override
    boolean keeps(char c) {
        return StringUtils.isLegalName(String.valueOf(c));
    }
}
