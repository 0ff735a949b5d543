/*
 * Callback interface with three no-argument outcomes for a permission request.
 */
package com.belvario.remotecontrolfordishtv.permissionhelper;

public interface PermissionResult {
    void permissionGranted();
    void permissionDenied();
    void permissionForeverDenied();
}
