/*
 * Single no-argument callback asking the implementer to refresh its list.
 */
package gim.androidv2.interfaces;

public
interface OnListModified {
    void updateList();
}
