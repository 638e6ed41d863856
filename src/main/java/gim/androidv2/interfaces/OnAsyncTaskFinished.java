/*
 * Callback that receives a SoapObject result when an asynchronous task finishes.
 */
package gim.androidv2.interfaces;

import org.ksoap2.serialization.SoapObject;

public interface OnAsyncTaskFinished {
    void execute(SoapObject result);
}
