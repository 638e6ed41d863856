/*
 * View contract: show a SolicitudBE, or an error message instead.
 */
package gim.androidv2.interfaces;

import gim.androidv2.businessentities.SolicitudBE;

public interface DatosSolicitudView {

    void displayData(SolicitudBE data);
    void displayErrorMessage();
}
