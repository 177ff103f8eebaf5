/*
 * Refuses each surrogate half, so every character outside the basic plane is dropped, plus symbols
 * in the other-symbol category.
 */
package com.bradavan.carflysuperapp.commond.filter;

/**
 * Drops emoji: the halves of surrogate pairs and other symbols.
 */
public class EmojiInputFilter extends CharacterFilter {

    @Override
    boolean keeps(char c) {
        return !Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL;
    }
}
