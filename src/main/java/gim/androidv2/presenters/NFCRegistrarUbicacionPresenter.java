/*
 * Sends each NFC tag value straight to the view, and when NFC cannot be used also tells the user
 * through a message in the activity.
 */
package gim.androidv2.presenters;

import gim.androidv2.R;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.FunctionsUtil;

public class NFCRegistrarUbicacionPresenter extends NFCPresenter {

    public NFCRegistrarUbicacionPresenter(NFCView view) {
        super(view);
    }

    @Override
    public void loadData() {
        mNFCView.setNFCTagData(nfcTagValue);
    }

    @Override
    protected void refuseNFC() {
        super.refuseNFC();
        // The parent runs first, so the adapter is already cleared when the message appears.
        FunctionsUtil.showMessageActivity(mViewActivity.getString(R.string.str_disponible_debe_activar_NFC_o_su_equipo_no_soporta_erom), mViewActivity);
    }
}
