/*
 * Presence-control variant of NFCPresenter: loadData passes the read tag value straight to the
 * view. When NFC is refused, it runs the base handling, then shows a message that NFC must be
 * enabled or is unsupported and finishes the activity.
 */
package gim.androidv2.presenters;

import gim.androidv2.R;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.FunctionsUtil;

public class NFCControlPresenciaPresenter extends NFCPresenter{

    public NFCControlPresenciaPresenter(NFCView view) {
        super(view);
    }

    @Override
    public void loadData() {
        mNFCView.setNFCTagData(nfcTagValue);
    }

    @Override
    protected void refuseNFC() {
        super.refuseNFC();
        FunctionsUtil.showMessageActivityAndFinishActivity(mViewActivity.
                getString(R.string.str_disponible_debe_activar_NFC_o_su_equipo_no_soporta), mViewActivity);
    }
}
