/*
 * Decides what a read NFC tag refers to and opens the matching screen. loadData checks a local
 * asset first, then a presence-control code, then the server when online or the local area tree
 * when offline. An unmatched tag is read reversed once before it is treated as unassigned.
 * setAction turns the chosen option into an intent for ActMenuListadoAccionesNFC or
 * ActControlPresencia; for a local asset and for the server check it instead calls NFCMenuModel.
 * setAssignedESMOptions supplies a finished asset intent carrying its counts.
 */
package gim.androidv2.presenters;

import android.content.Intent;

import gim.androidv2.ActControlPresencia;
import gim.androidv2.ActMenuListadoAccionesNFC;
import gim.androidv2.MVPModels.NFCMenuModel;
import gim.androidv2.R;
import gim.androidv2.businessentities.Arbol32BE;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.FunctionsUtil;

public class NFCMenuPresenter extends NFCPresenter {

    public static final String NFC_TAG_VALUE = "NFC_TAG_VALUE";
    public static final String EXTRA_OPTION = "OPTION";
    public static final String EXTRA_CODIGO = "CODIGO";
    /**
     * Option values sent as EXTRA_OPTION; MenuListadoAccionesNFCPresenter builds menus for 0, 1
     * and 2 only.
     */
    public static final int ASSIGNED_ESM = 0;
    public static final int ASSIGNED_ESM_AREA = 1;
    public static final int NOTHING_ASSIGNED = 2;
    public static final int PRESENCE_CONTROL = 3;
    public static final int ASSIGNED_ESM_IN_SERVER = 4;

    /**
     * Filled as a side effect of the lookup helpers and read later when intents are built, so the
     * lookups must run before setAction uses them.
     */
    private MaquinaBE maquina;
    private Arbol32BE arbol32;

    public NFCMenuPresenter(NFCView view) {
        super(view);
        mNFCModel = new NFCMenuModel(this, mViewActivity);
    }

    @Override
    public void loadData() {
        // Each check is a lookup, so this order sets the priority: a tag that matches an asset
        // never reaches the presence-control or server checks.
        if (nfcTagBelongsToESM()) {
            setAction(ASSIGNED_ESM, null);
        } else if (nfcTagBelongsToPresenceControl())
            setAction(PRESENCE_CONTROL, null);
        else {
            if (FunctionsUtil.isOnline())
                setAction(ASSIGNED_ESM_IN_SERVER, null);
            else checkNfcTagBelongsToArbol32();
        }
    }

    public void setAction(int action, Intent intent){
        // A null intent means one must be built from the option. ASSIGNED_ESM and
        // ASSIGNED_ESM_IN_SERVER only call the model and leave it null, so nothing starts on that
        // pass. A non-null intent skips the switch and is started as given; this is how
        // setAssignedESMOptions opens the asset menu.
        if (intent == null){
            switch (action){
                case ASSIGNED_ESM:
                    mNFCModel.getAssignedESMRespectiveData(maquina.dni);
                    break;
                case ASSIGNED_ESM_AREA:
                    intent = new Intent(mViewActivity, ActMenuListadoAccionesNFC.class);
                    intent.putExtra("maquina", maquina);
                    intent.putExtra("arbol32", arbol32);
                    // Counts are looked up by the area's dniacum and read back by the menu under
                    // these same keys.
                    intent.putExtra(MANTENTable.DATABASE_TABLE, mNFCModel.getMantenCountArbol32(arbol32.dniacum));
                    intent.putExtra("avisos", mNFCModel.getNoticeCountArbol32(arbol32.dniacum));
                    break;
                case NOTHING_ASSIGNED:
                    intent = new Intent(mViewActivity, ActMenuListadoAccionesNFC.class);
                    break;
                case PRESENCE_CONTROL:
                    intent = new Intent(mViewActivity, ActControlPresencia.class);
                    intent.putExtra(NFCMenuPresenter.EXTRA_CODIGO, nfcTagValue);
                    break;
                case ASSIGNED_ESM_IN_SERVER:
                    mNFCModel.checkNFCTagRespectiveServer(nfcTagValue);
                    break;
            }
        }
        if (intent != null){
            intent.putExtra(NFCMenuPresenter.EXTRA_OPTION, action);
            intent.putExtra(NFCMenuPresenter.NFC_TAG_VALUE, nfcTagValue);
            mViewActivity.startActivity(intent);
        }
    }

    //BBDD----------------------------------------------------------------------------------------------
    //Comprobar si corresponde a un equipo
    private boolean nfcTagBelongsToESM(){
        maquina = mNFCModel.getNFCTagRespectiveESM(nfcTagValue);
        return maquina != null;
    }

    private boolean nfcTagBelongsToPresenceControl(){
        return mNFCModel.nfcTagBelongsToPresenceControl(nfcTagValue);
    }

    //No pertenece a ninguna maquina, buscarlo en arbol 32
    public void checkNfcTagBelongsToArbol32(){
        // If the area lookup fails and the tag has not yet been reversed, readNFCTagReversedValue
        // is tried once; after that, a miss opens the unassigned menu.
        if (nfcTagBelongsToArbol32())
            setAction(ASSIGNED_ESM_AREA, null);
        else if (!nfcTagValueAlreadyReversed)
            readNFCTagReversedValue(null);
        else setAction(NOTHING_ASSIGNED, null);
    }

    private boolean nfcTagBelongsToArbol32(){
        arbol32 = mNFCModel.getTagRespectiveArbol32(nfcTagValue);
        return arbol32 != null;
    }

    public void displayProgressDialog(){
        mNFCView.displayProgressDialog();
    }

    public void dismissProgressDialog(){
        mNFCView.dismissProgressDialog();
    }

    public void setAssignedESMOptions(int mantenCount, int noticeCount, int mantenUnassignedCount,
                                      int groupTasksCount){
        // The two list labels double as extra keys and match the keys
        // MenuListadoAccionesNFCPresenter reads for its asset menu. Example: counts 3, 1, 0, 2
        // show 3 on maintenance and 1 on notices, plus 0 and 2 on the unassigned and group lists
        // when those options are enabled.
        Intent intent = new Intent(mViewActivity, ActMenuListadoAccionesNFC.class);
        intent.putExtra("maquina", maquina);
        intent.putExtra(MANTENTable.DATABASE_TABLE, mantenCount);
        intent.putExtra("avisos", noticeCount);
        intent.putExtra(mViewActivity.getString(R.string.str_lista_mantenimientos_sin_asignar), mantenUnassignedCount);
        intent.putExtra(mViewActivity.getString(R.string.str_lista_mantenimientos_a_mi_grupo), groupTasksCount);
        setAction(ASSIGNED_ESM, intent);
    }

}
