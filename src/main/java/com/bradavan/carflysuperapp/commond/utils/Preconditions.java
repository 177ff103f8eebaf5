/*
 * Null check that returns its argument, so it can be used inline.
 */
package com.bradavan.carflysuperapp.commond.utils;

/**
 * <p>
 * 前置条件检查
 * </p>
 */

public final class Preconditions {

    /**
     * 如果不为null则返回，否则抛出NullPointerException异常
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
