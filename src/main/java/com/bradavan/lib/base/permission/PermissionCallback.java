/*
 * Receives the single outcome of a PermissionRequester.request call.
 */
package com.bradavan.lib.base.permission;

public interface PermissionCallback {

    void onResult(PermissionResult requestResult);
}
