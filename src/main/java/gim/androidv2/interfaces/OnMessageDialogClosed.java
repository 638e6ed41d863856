/*
 * Single no-argument callback run when an option of a message dialog is selected.
 */
package gim.androidv2.interfaces;

public interface OnMessageDialogClosed {
    void onOptionSelected();
}
