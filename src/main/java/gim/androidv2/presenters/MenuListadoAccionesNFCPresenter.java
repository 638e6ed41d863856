/*
 * Builds and handles the action menu shown after an NFC tag is read. loadData(Bundle) reads the
 * option, tag value and counts that NFCMenuPresenter put into the launching intent. It fills
 * mActions according to whether the tag matched an asset, an area or nothing, sets the title, then
 * calls loadData() to hand the list to an NFCMenuAdapter. Taps come back through
 * getActionSelectedListener, which matches the tapped label against string resources and starts
 * the matching screen, passing the tag value along. The two assignment screens go through
 * requestAssignLauncher, so a RESULT_OK from them closes this menu.
 */
package gim.androidv2.presenters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import gim.androidv2.ActAssetActivity;
import gim.androidv2.ActAssetSearch;
import gim.androidv2.ActAssignToDepartmentalTreeBranch;
import gim.androidv2.ActAssignToExistingAsset;
import gim.androidv2.ActAviso;
import gim.androidv2.ActCrearEquipo;
import gim.androidv2.ActCrearManten;
import gim.androidv2.ActCreateCorrectiveFromTask;
import gim.androidv2.ActListAvisos;
import gim.androidv2.ActListWO;
import gim.androidv2.ActMenuListadoAccionesNFC;
import gim.androidv2.ActNoticeActivity;
import gim.androidv2.ActWOConsultationList;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.NFCMenuAdapter;
import gim.androidv2.businessentities.Arbol32BE;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuListadoAccionesNFCPresenter extends Presenter {

    private ActMenuListadoAccionesNFC mView;
    private MaquinaBE maquina;
    private Arbol32BE arbol32;
    /**
     * Menu entries in display order; loadData(Bundle) replaces this with a fresh list on each
     * load, so entries from a previous load are not kept.
     */
    private List<AccionMenuNFC> mActions = new ArrayList<>();
    /**
     * One of the NFCMenuPresenter option constants; only ASSIGNED_ESM, ASSIGNED_ESM_AREA and
     * NOTHING_ASSIGNED build entries, and any other value leaves the list empty.
     */
    private int mOptionSelected;
    private String mNfcTagValue;
    /**
     * Set only by loadData(); both tag-assignment actions launch through it, so loadData() must
     * have run before they are tapped.
     */
    private ActivityResultLauncher<Intent> requestAssignLauncher;
    /**
     * Amount stored for entries that carry no count.
     */
    private final int NO_VALUE = -1;
    /**
     * Extra key under which the tag value is passed to most screens opened from this menu.
     */
    private final String NFC_VALUE = "NFC_VALUE";

    @Override
    public void attachView(Object objView) {
        // The cast throws ClassCastException for any other view type, and every later call goes
        // through mView, so attachView must come first.
        this.mView = (ActMenuListadoAccionesNFC) objView;
    }

    @Override
    public void showMessage(int strID) {}

    @Override
    public void loadData() {
        // The adapter is built from whatever mActions holds at this point, so loadData(Bundle)
        // fills the list before calling this.
        NFCMenuAdapter adapter = new NFCMenuAdapter(mActions, getActionSelectedListener());
        mView.displayActions(adapter);

        // AndroidX requires launchers to be registered before the activity reaches STARTED, so
        // this must run early in the activity's lifecycle. A RESULT_OK from an assignment screen
        // closes the menu; any other result leaves it open.
        requestAssignLauncher = mView.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> { if (result.getResultCode() == Activity.RESULT_OK) mView.finish(); });
    }

    public void loadData(Bundle bundle){
        // With a null bundle nothing is loaded, including the adapter and the launcher
        // registration done in loadData().
        if (bundle != null) {
            mActions = new ArrayList<>();
            // Extras written by NFCMenuPresenter.setAction; getInt returns 0 when the key is
            // missing, and 0 equals ASSIGNED_ESM.
            mOptionSelected = bundle.getInt(NFCMenuPresenter.EXTRA_OPTION);
            mNfcTagValue = bundle.getString(NFCMenuPresenter.NFC_TAG_VALUE);

            switch (mOptionSelected){
                case NFCMenuPresenter.ASSIGNED_ESM:
                    // Parcelable MaquinaBE put by NFCMenuPresenter; its descrip becomes the
                    // subtitle.
                    maquina = bundle.getParcelable("maquina");
                    setAssignedEsmActions(bundle);
                    mView.setTitleAndSubtitle(mNfcTagValue, maquina.descrip);
                    break;
                case NFCMenuPresenter.ASSIGNED_ESM_AREA:
                    maquina = bundle.getParcelable("maquina");
                    arbol32 = bundle.getParcelable("arbol32");
                    setAssignedEsmAreaActions(bundle);
                    // The subtitle is the zone label prefix followed by the area's txtacun.
                    mView.setTitleAndSubtitle(mNfcTagValue, mView.getString(R.string.str_alt_zona_d) + arbol32.txtacun);
                    break;
                case NFCMenuPresenter.NOTHING_ASSIGNED:
                    setNothingAssignedActions();
                    mView.setTitleAndSubtitle(mNfcTagValue,
                            mView.getString(R.string.str_no_maquina_NFC) + mNfcTagValue);
                    break;
            }
            loadData();
        }
    }

    /**
     * Adds one entry per enabled option from ValoresGenerales, in a fixed order. Counts are read
     * from the bundle under the keys NFCMenuPresenter.setAssignedESMOptions wrote, including the
     * two list labels that double as keys. Consult asset is always added last. For example, with
     * only Crear_correctivos and Editar_OTs set to 1 and the customer check false, the menu reads:
     * create corrective, maintenance list with its count, consult asset.
     */
    private void setAssignedEsmActions(Bundle bundle){
        if (ValoresGenerales.options.Crear_correctivos == 1)
            mActions.add(new AccionMenuNFC(getString(R.string.str_crear_correctivo), NO_VALUE));
        if (ValoresGenerales.isCustomerGUISSONA())
            mActions.add(new AccionMenuNFC(getString(R.string.str_crear_correc_desde_tarea), NO_VALUE));
        if (ValoresGenerales.options.Crear_avisos == 1)
            mActions.add(new AccionMenuNFC(getString(R.string.str_crear_aviso), NO_VALUE));
        if (ValoresGenerales.options.Editar_OTs == 1){
            mActions.add(new AccionMenuNFC(getString(R.string.str_lista_mantenimientos),
                    bundle.getInt(MANTENTable.DATABASE_TABLE)));
        }
        if (ValoresGenerales.options.Listar_Avisos == 1)
            mActions.add(new AccionMenuNFC(getString(R.string.str_lista_avisos),
                    bundle.getInt("avisos")));
        // Both server-side lists are hidden in offline mode even when their option is on.
        if (ValoresGenerales.options.mostrarOpcionesSinOperAsignados && !ValoresGenerales.modoOffline)
            mActions.add(new AccionMenuNFC(getString(R.string.str_lista_mantenimientos_sin_asignar),
                    bundle.getInt(getString(R.string.str_lista_mantenimientos_sin_asignar))));
        if (ValoresGenerales.options.mostrarOpcionesAsignadasAGrupo && !ValoresGenerales.modoOffline)
            mActions.add(new AccionMenuNFC(getString(R.string.str_lista_mantenimientos_a_mi_grupo),
                    bundle.getInt(getString(R.string.str_lista_mantenimientos_a_mi_grupo))));
        if (ValoresGenerales.options.editar_equipo == 1)
            mActions.add(new AccionMenuNFC(getString(R.string.str_editar_esm), NO_VALUE));
        mActions.add(new AccionMenuNFC(getString(R.string.str_consultar_esm), NO_VALUE));
    }

    /**
     * In the area menu the maintenance and notice counts come from the bundle, the group list is
     * offered only while online, and exit is always last.
     */
    private void setAssignedEsmAreaActions(Bundle bundle){
        mActions.add(new AccionMenuNFC(getString(R.string.str_listar_ot_esm_zona),
                bundle.getInt(MANTENTable.DATABASE_TABLE)));
        if(FunctionsUtil.isOnline())
            mActions.add(new AccionMenuNFC(getString(R.string.str_listar_ots_grupo_zona), NO_VALUE));
        mActions.add(new AccionMenuNFC(getString(R.string.str_listar_avisos_esm_zona), bundle.getInt("avisos")));
        mActions.add(new AccionMenuNFC(getString(R.string.str_listar_esm_zona), NO_VALUE));
        if (ValoresGenerales.options.Crear_equipo == 1)
            mActions.add(new AccionMenuNFC(getString(R.string.str_crear_equipo), NO_VALUE));
        mActions.add(new AccionMenuNFC(getString(R.string.str_menu_salir), NO_VALUE));
    }

    /**
     * When any of these customer checks holds, the menu holds only the exit entry. Otherwise it
     * offers create asset (if allowed), assign to an existing asset and, when online, assign to a
     * zone, followed by exit.
     */
    private void setNothingAssignedActions(){
        if (!ValoresGenerales.isCustomerACEUVE() && !ValoresGenerales.isCustomerENGIE6()
                && !ValoresGenerales.isCustomerEJURPLUS() && !ValoresGenerales.isCustomerOAMI()
                && !ValoresGenerales.isCustomerGENERAQ()) {

            if (ValoresGenerales.options.Crear_equipo == 1)
                mActions.add(new AccionMenuNFC(getString(R.string.str_crear_equipo), NO_VALUE));
            mActions.add(new AccionMenuNFC(getString(R.string.str_asignar_equipo_existente_nfc), NO_VALUE));

            if (FunctionsUtil.isOnline())
                mActions.add(new AccionMenuNFC(getString(R.string.str_asignar_a_zona), NO_VALUE));
        }
        mActions.add(new AccionMenuNFC(getString(R.string.str_menu_salir), NO_VALUE));
    }

    //ACCION SELECCIONADA EN EL MENU
    private NFCMenuAdapter.OnActionSelected getActionSelectedListener() {
        // Dispatch is by the tapped label text, so each label added in the set...Actions methods
        // must equal one of these string resources; a label that matches none does nothing.
        // Creating a notice opens ActNoticeActivity when nuevaEdicionOT is set and ActAviso
        // otherwise; the same flag chooses the asset screen in createESM and openESM.
        return new NFCMenuAdapter.OnActionSelected() {
            @Override
            public void setAction(String actionSelected) {
                if (actionSelected.equals(getString(R.string.str_crear_correctivo)))
                    createOT(new Intent(mView, ActCrearManten.class));
                if (actionSelected.equals(getString(R.string.str_crear_correc_desde_tarea)))
                    createOT(new Intent(mView, ActCreateCorrectiveFromTask.class));
                else if (actionSelected.equals(getString(R.string.str_crear_aviso)))
                    if (ValoresGenerales.options.nuevaEdicionOT)
                        createOT(new Intent(mView,ActNoticeActivity.class));
                    else createOT(new Intent(mView, ActAviso.class));
                else if (actionSelected.equals(getString(R.string.str_lista_mantenimientos)) ||
                        actionSelected.equals(getString(R.string.str_listar_ot_esm_zona)))
                    getListOfManten();
                else if (actionSelected.equals(getString(R.string.str_listar_ots_grupo_zona)))
                    openConsultedOTsList(actionSelected);
                else if (actionSelected.equals(getString(R.string.str_lista_avisos)) ||
                        actionSelected.equals(getString(R.string.str_listar_avisos_esm_zona)))
                    getListOfNotices();
                else if (actionSelected.equals(getString(R.string.str_lista_mantenimientos_sin_asignar))
                || actionSelected.equals(getString(R.string.str_lista_mantenimientos_a_mi_grupo)))
                    openConsultedOTsList(actionSelected);
                else if (actionSelected.equals(getString(R.string.str_editar_esm))
                        || actionSelected.equals(getString(R.string.str_consultar_esm)))
                    openESM(actionSelected.equals(getString(R.string.str_editar_esm)));
                else if (actionSelected.equals(getString(R.string.str_crear_equipo)))
                    createESM();
                else if (actionSelected.equals(getString(R.string.str_asignar_equipo_existente_nfc)))
                    assignTagToExistentESM();
                else if (actionSelected.equals(getString(R.string.str_asignar_a_zona)))
                    assignTagToZone();
                else if (actionSelected.equals(getString(R.string.str_listar_esm_zona)))
                    getListOfESM();
                else if (actionSelected.equals(getString(R.string.str_menu_salir)))
                    mView.finish();
            }
        };
    }

    /**
     * Crear correctivo, correctivo desde tarea y aviso
     * @param cls intent de la pantalla a abrir
     */
    private void createOT(Intent cls){
        // Each create screen receives the raw tag value under NFC_VALUE.
        cls.putExtra(NFC_VALUE, mNfcTagValue);
        mView.startActivity(cls);
    }

    /**
     * Crear equipo
     */
    private void createESM(){
        // Borrar los documentos adjuntados anterioes del tipo equipo.
        DOCUMENTOADJUNTOTable datasource = new DOCUMENTOADJUNTOTable(mView);
        // The table is opened and closed around the single delete; close runs only if deleteTipo
        // returns normally.
        datasource.open();
        datasource.deleteTipo("equipo");
        datasource.close();

        Intent intent;
        if (ValoresGenerales.options.nuevaEdicionOT)
            intent = new Intent(mView, ActAssetActivity.class);
        else intent = new Intent(mView, ActCrearEquipo.class);

        // From an area menu the new asset is tied to arbol32 by its id, with empty description and
        // sequence. Otherwise the tag value prefills the NFC code field (m_cod_nfc) when NFC_COD
        // is 1, or the registration field (m_matricula) when it is not.
        if (mOptionSelected == NFCMenuPresenter.ASSIGNED_ESM_AREA){
            intent.putExtra("nombredelintent", this.getClass().getSimpleName());
            intent.putExtra("m_descrip", "");
            intent.putExtra("m_idArbol32", String.valueOf(arbol32.id));
            intent.putExtra("m_idTipocompSecuen", "");
        } else if (ValoresGenerales.options.NFC_COD == 1)
            intent.putExtra("m_cod_nfc", mNfcTagValue);
        else intent.putExtra("m_matricula", mNfcTagValue);
        mView.startActivity(intent);
    }

    /**
     * Editar o consultar equipo en concreto
     * @param editar editar o consultar
     */
    private void openESM(boolean editar){
        Intent intent;
        if (ValoresGenerales.options.nuevaEdicionOT)
            intent = new Intent(mView, ActAssetActivity.class);
        else intent = new Intent(mView, ActCrearEquipo.class);

        // IDMAQUINA carries the asset id and _nIDMAQUINA its local rowId. The mode travels as an
        // extra whose key and value are both EDITANDO_ESM or both CONSULTA_ESM.
        intent.putExtra("nombredelintent", "ActMenu");
        intent.putExtra("IDMAQUINA", maquina.id);
        intent.putExtra("_nIDMAQUINA", maquina.rowId);
        String valor = editar ? "EDITANDO_ESM" : "CONSULTA_ESM";
        intent.putExtra(valor, valor);
        mView.startActivity(intent);
    }

    /**
     * Obtener lista de tareas de una maquina o arbol32
     */
    private void getListOfManten(){
        Intent intent = new Intent(mView, ActListWO.class);
        intent.putExtra(NFC_VALUE, mNfcTagValue);
        intent.putExtra("OPCION", getString(R.string.str_alt_todos));
        // Option 0 is ASSIGNED_ESM and gives "displayOptions"; the area option gives
        // "displayArbol32". The list opens with the "all" filter.
        intent.putExtra("NFC_METHOD", mOptionSelected == 0 ? "displayOptions" : "displayArbol32");
        mView.startActivity(intent);
    }

    /**
     * Obtener lista de avisos de una maquina o arbol32
     */
    private void getListOfNotices(){
        Intent intent = new Intent(mView, ActListAvisos.class);
        intent.putExtra(NFC_VALUE, mNfcTagValue);
        intent.putExtra("OPCION", ValoresGenerales.isAvisos);
        // Only the area case sets NFC_METHOD; for an asset, the notice list gets just the tag
        // value and the OPCION flag.
        if (mOptionSelected == NFCMenuPresenter.ASSIGNED_ESM_AREA)
            intent.putExtra("NFC_METHOD", "displayArbol32");
        mView.startActivity(intent);
    }

    /**
     * Passes the tapped label itself as "modo", so the unassigned, my-group and group-in-zone
     * lists share this screen and are told apart by that text.
     */
    private void openConsultedOTsList(String opcion){
        Intent intent = new Intent(mView, ActWOConsultationList.class);
        intent.putExtra(NFC_VALUE, mNfcTagValue);
        intent.putExtra("modo", opcion);
        intent.putExtra("fromNFCMenu", true);
        mView.startActivity(intent);
    }

    /**
     * Asignar tag a un equipo existente
     */
    private void assignTagToExistentESM(){
        // Chooses the extra key by NFC_COD, as createESM does. Launching through
        // requestAssignLauncher lets a successful assignment close this menu.
        Intent intent = new Intent(mView, ActAssignToExistingAsset.class);
        if (ValoresGenerales.options.NFC_COD == 1)
            intent.putExtra("m_cod_nfc", mNfcTagValue);
        else intent.putExtra("m_matricula", mNfcTagValue);
        requestAssignLauncher.launch(intent);
    }

    /**
     * Asignar tag a una zona
     */
    private void assignTagToZone(){
        Intent intent = new Intent(mView, ActAssignToDepartmentalTreeBranch.class);
        // Zone assignment always sends the tag under m_cod_nfc, whatever NFC_COD says.
        intent.putExtra("m_cod_nfc", mNfcTagValue);
        requestAssignLauncher.launch(intent);
    }

    /**
     * Obtener lista de equipos de una zona (arbol32)
     */
    private void getListOfESM(){
        // arbol32 is set only for the area option, and that is the only menu that offers this
        // entry.
        String idArbol32 = String.valueOf(arbol32.id);
        if (!idArbol32.isEmpty()){
            Intent intent = new Intent(mView, ActAssetSearch.class);
            // Here NFC_VALUE carries the area id, not the tag value; Contrato_ID is fixed at "0".
            intent.putExtra(NFC_VALUE, String.valueOf(arbol32.id));
            intent.putExtra("NFC_METHOD", "displayArbol32");
            intent.putExtra("Contrato_ID", "0");
            intent.putExtra("nombredelintent", this.getClass().getSimpleName());
            intent.putExtra("arbolName", String.valueOf(arbol32.texto));
            mView.startActivity(intent);
        }
    }

    /**
     * Resolves through mView, so it throws NullPointerException until attachView has run.
     */
    private String getString(int resId) {
        return mView.getString(resId);
    }

    /**
     * One menu row: the label that is shown and matched on tap, and a count that is NO_VALUE (-1)
     * when the entry has none.
     */
    public static class AccionMenuNFC {
        private String action;
        private final int amount;

        public AccionMenuNFC(String action, int amount){
            this.action = action;
            this.amount = amount;
        }

        public int getAmount() {
            return amount;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
