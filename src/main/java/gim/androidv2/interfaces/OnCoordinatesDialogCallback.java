/*
 * Single no-argument callback, onCoordinatesIndicated, for implementers to react to.
 */
package gim.androidv2.interfaces;

public interface OnCoordinatesDialogCallback {
    void onCoordinatesIndicated();
}
