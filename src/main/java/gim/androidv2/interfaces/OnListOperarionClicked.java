/*
 * List callbacks: a click delivers the chosen OperationBL, and a long click passes nothing.
 */
package gim.androidv2.interfaces;

import gim.androidv2.business_logic.OperationBL;

public interface OnListOperarionClicked {

    void onListItemClicked(OperationBL operation);
    void onListItemLongClicked();
}
