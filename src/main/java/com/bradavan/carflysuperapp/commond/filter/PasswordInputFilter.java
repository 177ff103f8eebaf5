/*
 * Keeps '!' through '~' only, so spaces, tabs, control and non-ASCII characters are dropped.
 */
package com.bradavan.carflysuperapp.commond.filter;

/**
 * Keeps to the printable ASCII characters other than the space.
 */
public class PasswordInputFilter extends CharacterFilter {

    @Override
    boolean keeps(char c) {
        return c > ' ' && c <= '~';
    }
}
