/*
 * Callback that receives a WSResult when a web-service task finishes.
 */
package gim.androidv2.interfaces;

import gim.androidv2.util.WSResult;

public interface OnWSTaskFinished {
    void onFinished(WSResult result);
}
