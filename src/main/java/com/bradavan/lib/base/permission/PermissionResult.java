/*
 * SUCCESS only when every requested permission is granted, DENIED otherwise.
 */
package com.bradavan.lib.base.permission;

public enum PermissionResult {
    SUCCESS,
    DENIED
}
