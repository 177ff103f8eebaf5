/*
 * Drops every character Character.isWhitespace reports, including tabs and line breaks.
 */
package com.bradavan.carflysuperapp.commond.filter;

public class SpaceInputFilter extends CharacterFilter {

    @Override
    boolean keeps(char c) {
        return !Character.isWhitespace(c);
    }
}
