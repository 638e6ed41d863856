/*
 * Single no-argument update callback for implementers to run when notified.
 */
package gim.androidv2.interfaces;

public
interface OnDownloadFinished {
    void update();
}
