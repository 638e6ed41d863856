/*
 * Manages asset substitutions for one maintenance record in local tables. The two-argument
 * constructor serves the list view: it loads, shows and deletes saved substitutions and decides
 * whether a new one may be created. The three-argument constructor builds the SustitucionEsmBE and
 * the state list for the editing screen. There, bindData fills the replaced side from the asset
 * row, and picker screens set locations and the replacement asset. comprobarErrorSustitucion
 * checks for an existing substitution before createSustitution saves it. The components cursor and
 * the component flag are shared across these steps.
 */
package gim.androidv2.presenters;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import gim.androidv2.ActArbol;
import gim.androidv2.ActAssetSearch;
import gim.androidv2.ActSustituirESM;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.SustitucionEsmBE;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.MOVIM_MAQ_WEBTable;
import gim.androidv2.fragments.MantenV2SubstituirESM;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class SustitucionESMPresenter {

    /**
     * These ubication codes also serve as request codes for startActivityForResult, so a picker
     * result comes back under the same value.
     */
    public static final int REPLACED_DEPARTAMENTAL_UBICATION = 0;
    public static final int REPLACED_COMPONENT_UBICATION = 1;
    public static final int REPLACEMENT_UBICATION = 2;

    public static final int ALMACEN = 0;
    public static final int TALLER = 1;
    public static final int EN_USO = 2;
    public static final int EN_TECNICO = 4;

    private final int mMantenId;
    private final Activity mParentActivity;
    private ActSustituirESM mSubstitutionView;
    private MantenV2SubstituirESM mSubstitutionsListView;
    /**
     * Only the three-argument constructor creates this; the editing methods that dereference it
     * need that constructor.
     */
    private SustitucionEsmBE mSustitution;

    private int mMaquinaId;
    /**
     * State names with a "select state" prompt at index 0, so spinner position p stands for state
     * p-1 in replaceEsmStates.
     */
    private String[] esmStates;
    /**
     * Stays open after downloadComponents so displayComponents can show it, and is closed in
     * createSustitution.
     */
    private Cursor components;
    /**
     * True once the user has chosen to show components; searchReplacement forwards it so picker
     * excludes assets that have components.
     */
    private boolean esmToChangeIsAComponent;

    public SustitucionESMPresenter(int mantenId, Activity activity) {
        mMantenId = mantenId;
        mParentActivity = activity;
    }

    public SustitucionESMPresenter(int mantenId, int maqId, Activity activity) {
        mSustitution = new SustitucionEsmBE(mantenId);
        mMantenId = mantenId;
        mMaquinaId = maqId;
        mParentActivity = activity;
        if (ValoresGenerales.isCustomerMONCOBRA()) {
            // Customer MONCOBRA uses its own state list; both lists get the same prompt in front.
            esmStates = ArrayUtils.addAll(new String[]{activity.getString(R.string.str_edit_correctivo_seleccione_estado_esm)}, activity.getResources().getStringArray(R.array.estados_esm_moncobra));
        } else {
            esmStates = ArrayUtils.addAll(new String[]{activity.getString(R.string.str_edit_correctivo_seleccione_estado_esm)}, activity.getResources().getStringArray(R.array.estados_esm));
        }
    }

    public void attachView(MantenV2SubstituirESM view) {
        mSubstitutionsListView = view;
    }

    public void downloadAndDisplaySubstitutions() {
        MOVIM_MAQ_WEBTable movimMaqWebTable = new MOVIM_MAQ_WEBTable(mParentActivity);
        if (movimMaqWebTable.open()) {
            List<SustitucionEsmBE> sustitucionesBE = movimMaqWebTable.getListOfSubstitutionsByMantenId(mMantenId);
            // A null or empty list shows the no-substitutions message and leaves the create option
            // as it was.
            if (sustitucionesBE != null && !sustitucionesBE.isEmpty()) {
                mSubstitutionsListView.displaySubstitutions(sustitucionesBE);
                enableSustitutionCreation(sustitucionesBE);
            } else {
                mSubstitutionsListView.displayErrorMessage(mParentActivity.getString(R.string.str_no_hay_sustituciones));
            }
            movimMaqWebTable.close();
        }
    }

    /**
     * An empty list enables creation. Otherwise the first substitution's replaced asset is
     * checked: creation is disabled when that asset is not a component (MAQ_COMP other than 1),
     * and nothing is changed when it is one.
     */
    public void enableSustitutionCreation(List<SustitucionEsmBE> sustitucionesBE) {
        if (sustitucionesBE.size() > 0) {
            SustitucionEsmBE firstOne = sustitucionesBE.get(0);
            MAQUINATable maquinaTable = new MAQUINATable(mParentActivity);
            if (maquinaTable.open()) {
                Cursor replacedCursor = maquinaTable.fetchById(firstOne.getReplaced().getMaqId());
                boolean replacedIsAComponent = (FunctionsUtil.safeCursorGetValueInt(replacedCursor, "MAQ_COMP") == 1);
                replacedCursor.close();
                maquinaTable.close();
                if (!replacedIsAComponent) {
                    mSubstitutionsListView.enableSustitutionCreation(false);
                }
            }
        } else {
            mSubstitutionsListView.enableSustitutionCreation(true);
        }
    }

    public void deleteSustitution(SustitucionEsmBE sustitucionesBE) {
        MOVIM_MAQ_WEBTable movimMaqWebTable = new MOVIM_MAQ_WEBTable(mParentActivity);
        if (movimMaqWebTable.open()) {
            // A row is matched by maintenance id plus replaced asset id. The list is reloaded by
            // mMantenId and the create option is re-evaluated, so deleting the last one re-enables
            // creation.
            if (movimMaqWebTable.deleteByMantenAndReplacedMaqId(sustitucionesBE.getMantenId(), sustitucionesBE.getReplaced().getMaqId())) {
                List<SustitucionEsmBE> sustitucionesBEList = movimMaqWebTable.getListOfSubstitutionsByMantenId(mMantenId);
                mSubstitutionsListView.updateSubstitutionList(sustitucionesBEList);
                enableSustitutionCreation(sustitucionesBEList);
            } else {
                mSubstitutionView.displayErrorMessage(mParentActivity.getString(R.string.str_error_binding_data));
            }
            movimMaqWebTable.close();
        }
    }

    public void attachView(ActSustituirESM view) {
        mSubstitutionView = view;
    }

    public void bindData() {
        MAQUINATable maquinaTable = new MAQUINATable(mParentActivity);
        if (maquinaTable.open()) {
            Cursor maqCursor = maquinaTable.fetchById(mMaquinaId);
            if (maqCursor != null) {
                // The replaced side is filled only when the id matches exactly one row; otherwise
                // the view and entity keep their earlier values.
                if (maqCursor.getCount() == 1) {
                    getEsmBasicInfo(maqCursor);
                    updateReplacedEsmData(maqCursor);
                    updateReplacementUbication(maqCursor);
                }
                maqCursor.close();
            }
            maquinaTable.close();
        }
        // Reset even when no row was found, so component mode starts off until displayComponents
        // turns it on.
        esmToChangeIsAComponent = false;
    }

    private void getEsmBasicInfo(Cursor maqCursor) {
        // Shown as "(DNI) - DESCRIP", for example "(A12) - Pump".
        String textoESM = "(" + FunctionsUtil.safeCursorGetValue(maqCursor, "DNI") + ") - " + FunctionsUtil.safeCursorGetValue(maqCursor, "DESCRIP");
        mSubstitutionView.displayEsmBasicInfo(textoESM);
    }

    public void updateReplacedEsmData(Cursor maqCursor) {
        mSustitution.getReplaced().setMaqId(FunctionsUtil.safeCursorGetValueInt(maqCursor, "ID"));
        mSustitution.getReplaced().setEstadoMaq(FunctionsUtil.safeCursorGetValueInt(maqCursor, "ESTADO"));
        int selectedState = mSustitution.getReplaced().getEstadoMaq();
        // For MONCOBRA, stored states above 5 are shifted down by 4 before display; stored 8 is
        // shown at position 4.
        if (ValoresGenerales.isCustomerMONCOBRA() && selectedState > 5) selectedState = selectedState - 4;
        mSubstitutionView.displayReplacedEsmState(esmStates, selectedState);
    }

    public void downloadComponents() {
        try {
            MAQUINATable maquinaTable = new MAQUINATable(mParentActivity);
            if (maquinaTable.open()) {
                components = maquinaTable.fetchComponentsWithPromptByMaquinaId(mMaquinaId);
                // More than one component row passes View.GONE to the location choice; zero or one
                // row, or a null cursor, hides the components check instead.
                if (components != null && components.getCount() > 1) {
                    mSubstitutionView.enableComponentUbicationChoiceOption(View.GONE);
                } else {
                    mSubstitutionView.hideComponentsCheck();
                }
                maquinaTable.close();
            }
        } catch (Exception e) {
            // Any failure while querying shows the data-binding error.
            mSubstitutionView.displayErrorMessage(mParentActivity.getString(R.string.str_error_binding_data));
        }
    }

    public void displayComponents() {
        // Components are shown from position 0 and the component location choice becomes visible.
        esmToChangeIsAComponent = true;
        mSubstitutionView.displayComponents(components, 0);
        mSubstitutionView.enableComponentUbicationChoiceOption(View.VISIBLE);
    }

    public void searchReplacedUbication(int requestCode) {
        Intent intent = null;
        // Component location opens the asset search and tags the request with this class's simple
        // name; departmental location opens the tree picker in arbol32 mode.
        switch (requestCode) {
            case REPLACED_COMPONENT_UBICATION:
                intent = new Intent(mParentActivity, ActAssetSearch.class);
                intent.putExtra("Contrato_ID", "");
                intent.putExtra("nombredelintent", this.getClass().getSimpleName());
                break;
            case REPLACED_DEPARTAMENTAL_UBICATION:
                intent = new Intent(mParentActivity, ActArbol.class);
                intent.putExtra("Contrato_ID", "");
                intent.putExtra("TipoArbol", "arbol32");
                break;
        }
        mParentActivity.startActivityForResult(intent, requestCode);
    }

    public void setReplacedUbication(int requestCode, Intent newSubstitutionIntent) {
        switch (requestCode) {
            case REPLACED_COMPONENT_UBICATION:
                // A missing IDMAQUINA extra stores 0.
                mSustitution.getReplaced().setMaqDestinoId(newSubstitutionIntent.getIntExtra("IDMAQUINA", 0));
                break;
            case REPLACED_DEPARTAMENTAL_UBICATION:
                // SelectedArbolId must be a numeric string; parseInt throws NumberFormatException
                // otherwise.
                mSustitution.getReplaced().setArbol32Id(Integer.parseInt(newSubstitutionIntent.getStringExtra("SelectedArbolId")));
                break;
            default:
                // Any other request code clears the replaced asset's location.
                mSustitution.getReplaced().resetUbication();
                break;
        }
    }

    public void searchReplacement() {
        Intent intentReplacementEsmSelection = new Intent(mParentActivity, ActAssetSearch.class);
        intentReplacementEsmSelection.putExtra("Contrato_ID", "");
        // Unlike searchReplacedUbication, this sends Class.toString(), which is "class " plus the
        // fully qualified name.
        intentReplacementEsmSelection.putExtra("nombredelintent", this.getClass().toString());
        intentReplacementEsmSelection.putExtra("EXCLUDE_ESM_WITH_COMPONENTS", esmToChangeIsAComponent);
        intentReplacementEsmSelection.putExtra("maquina.ID", mMaquinaId);
        mParentActivity.startActivityForResult(intentReplacementEsmSelection, REPLACEMENT_UBICATION);
    }

    public void updateReplacementEsmData(Intent data) {
        Bundle extras = data.getExtras();
        mSustitution.getReplacement().setMaqId(extras.getInt("IDMAQUINA", 0));
        // A newly chosen replacement always starts in state EN_USO, and the full state list is
        // shown for it.
        mSustitution.getReplacement().setEstadoMaq(EN_USO);
        mSubstitutionView.displayReplacementEsmStates(esmStates);
    }

    public void replaceEsmStates(int side, int statePosition) {
        // For MONCOBRA, positions above 5 are shifted up by 4, then the prompt offset of 1 is
        // removed: position 6 becomes 10 and is stored as 9, while position 3 is stored as 2.
        if (ValoresGenerales.isCustomerMONCOBRA() && statePosition > 5)
            statePosition = statePosition + 4;
        // The side values are compared with the ubication codes: REPLACED_COMPONENT_UBICATION sets
        // the replaced asset's state, REPLACED_DEPARTAMENTAL_UBICATION sets the replacement's
        // state, and any other value changes nothing.
        if (side == REPLACED_COMPONENT_UBICATION) {
            mSustitution.getReplaced().setEstadoMaq(statePosition - 1);
        } else if (side == REPLACED_DEPARTAMENTAL_UBICATION) {
            mSustitution.getReplacement().setEstadoMaq(statePosition - 1);
        }
    }

    public void updateReplacementUbication(Cursor maqCursor) {
        // The replacement takes the replaced asset's place. For a component, that place is the
        // parent found by DNIORIG, set only when exactly one row matches. Otherwise it is the
        // replaced asset's ID_ARBOL32 tree node.
        boolean replacedIsComponent = (FunctionsUtil.safeCursorGetValueInt(maqCursor, "MAQ_COMP") == 1);
        if (replacedIsComponent) {
            MAQUINATable maquinaTable = new MAQUINATable(mParentActivity);
            if (maquinaTable.open()) {
                Cursor dnicursor = maquinaTable.fetch(FunctionsUtil.safeCursorGetValue(maqCursor, "DNIORIG"));
                if (dnicursor != null) {
                    if (dnicursor.getCount() == 1) {
                        mSustitution.getReplacement().setMaqDestinoId(FunctionsUtil.safeCursorGetValueInt(dnicursor, "ID"));
                    }
                    dnicursor.close();
                }
                maquinaTable.close();
            }
        } else {
            mSustitution.getReplacement().setArbol32Id(FunctionsUtil.safeCursorGetValueInt(maqCursor, "ID_ARBOL32"));
        }
    }

    public void createSustitution() {
        MOVIM_MAQ_WEBTable movimMaqWebTable = new MOVIM_MAQ_WEBTable(mParentActivity);
        if (movimMaqWebTable.open()) {
            if (movimMaqWebTable.createSustitution(mSustitution)) {
                mSubstitutionView.finishSustitution();
            } else {
                mSubstitutionView.displayErrorMessage(mParentActivity.getString(R.string.str_err_guardado));
            }
            movimMaqWebTable.close();
        }
        // The cursor left by downloadComponents is closed here, if there is one, whether the save
        // succeeds or not.
        if (components != null) {
            components.close();
        }
    }

    /**
     * Returns true when the replaced asset already appears in a saved substitution: a
     * non-component (MAQ_COMP 0) is counted as a parent and a component as a child. If the asset
     * is not found or a query throws, the result stays false, and the cursor is closed in every
     * case.
     */
    public boolean comprobarErrorSustitucion() {
        boolean error = false;
        Cursor maqCursor = null;
        MAQUINATable maquinaTable = new MAQUINATable(mParentActivity);
        if (maquinaTable.open()) {
            try {
                maqCursor = maquinaTable.fetchById(mSustitution.getReplaced().getMaqId());
                if (maqCursor != null && maqCursor.getCount() > 0) {
                    if (maqCursor.getInt(maqCursor.getColumnIndex("MAQ_COMP")) == 0) {
                        MOVIM_MAQ_WEBTable movimMaqWebTable = new MOVIM_MAQ_WEBTable(mParentActivity);
                        movimMaqWebTable.open();
                        if (movimMaqWebTable.getCountOfSubstitutionsByAssetParent(maqCursor.getInt(maqCursor.getColumnIndex("ID"))) > 0) {
                            error = true;
                        }
                        movimMaqWebTable.close();
                    } else {
                        MOVIM_MAQ_WEBTable movimMaqWebTable = new MOVIM_MAQ_WEBTable(mParentActivity);
                        movimMaqWebTable.open();
                        if (movimMaqWebTable.getCountOfSubstitutionsByAssetChild(maqCursor.getInt(maqCursor.getColumnIndex("ID")))
                                > 0) {
                            error = true;
                        }
                        movimMaqWebTable.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (maqCursor != null) {
                    maqCursor.close();
                }
            }
            maquinaTable.close();
        }
        return error;
    }

}
