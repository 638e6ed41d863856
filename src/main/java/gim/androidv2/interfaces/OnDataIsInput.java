/*
 * Callback that hands input data to its implementer as a Bundle.
 */
package gim.androidv2.interfaces;

import android.os.Bundle;

public interface OnDataIsInput {

    void saveInputData(Bundle data);
}
