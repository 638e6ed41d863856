/*
 * Shows the checklist operations of the work order held in the activity-scoped
 * WorkOrderEditViewModel as a paged RecyclerView. Data flows one way: the fragment asks the view
 * model to load, page or filter, and redraws whenever getOperationDataData() emits. Tapping an
 * item opens ActChecklistItem, and a successful result reloads the page. Filters are chosen in
 * single-choice dialogs: some are applied at once, others open a search or tree activity whose
 * result is written back as a filter before loadCheckList() reruns. A floating button sets a
 * status on the items selected in the adapter.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gim.androidv2.ActArbol;
import gim.androidv2.ActChecklistItem;
import gim.androidv2.ActSearchAssetDNIForCheck;
import gim.androidv2.ActSearchTagAsset;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.OperationAdapter;
import gim.androidv2.business_logic.OperationBL;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.interfaces.OnListOperarionClicked;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderCheckListFragment extends Fragment {

    private WorkOrderEditViewModel workOrderEditViewModel;
    private OperationAdapter operationAdapter;
    private RecyclerView checkList;
    private ImageButton leftBtn, rigthBtn;
    private LinearLayout paginationLayout;
    private TextView pagesTxt;
    private FloatingActionButton checkStateBtn, filterBtn;
    /**
     * One launcher per external screen. Each one's callback decides which view model filter the
     * returned extras fill.
     */
    ActivityResultLauncher<Intent> requestCheckResultLauncher, requestMatriculaResultLauncher, requestDNIResultLauncher, requestArbolDepartamentalResultLauncher, requestArbolFuncionalResultLauncher;

    public static WorkOrderCheckListFragment newInstance() {
        return new WorkOrderCheckListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerForActivityResult must be called before the fragment is started, which is why
        // all launchers are created in onCreate. The callbacks use workOrderEditViewModel, which
        // is assigned later in onCreateView, but results only arrive after the view exists.
        requestCheckResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // After the item editor returns RESULT_OK, the current page is fetched
                        // again so edited values show. A cancelled editor changes nothing.
                        workOrderEditViewModel.getOperationsByPages();
                    }
                });

        // The tag-asset search result fills the DNI filter with the full-match flag set, read from
        // the "SelectedClienteZonaCentro_ID" extra, and then the checklist is reloaded.
        requestMatriculaResultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                if (data != null) {
                                    workOrderEditViewModel.setmFiltrarPorDniCompleto(true);
                                    workOrderEditViewModel.setmFiltroDNI(data.getExtras().getString("SelectedClienteZonaCentro_ID"));
                                    workOrderEditViewModel.loadCheckList();
                                }
                            }
                        });

        // Same handling as the tag search, but the DNI value comes from the "assetText" extra.
        requestDNIResultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                if (data != null) {
                                    workOrderEditViewModel.setmFiltrarPorDniCompleto(true);
                                    workOrderEditViewModel.setmFiltroDNI(data.getExtras().getString("assetText"));
                                    workOrderEditViewModel.loadCheckList();
                                }
                            }
                        });

        // The departmental tree selection becomes the departmental sequence filter. Nothing is
        // applied when the result is not RESULT_OK or has no data.
        requestArbolDepartamentalResultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                if (data != null) {
                                    workOrderEditViewModel.setmFiltroSecuenArbolDepartamental(data.getExtras().getString("SelectedClienteZonaCentro_ID"));
                                    workOrderEditViewModel.loadCheckList();
                                }
                            }
                        });

        requestArbolFuncionalResultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                if (data != null) {
                                    // The selected text is used only when the tree reports
                                    // "tipocomp32" as its origin type; otherwise the functional
                                    // filter is set to the empty string.
                                    workOrderEditViewModel.setmFiltroArbolFuncional(data.getExtras().getString("OrigenTipo").equals("tipocomp32") ? data.getExtras().getString("Selec_TEXTO") : "");
                                    workOrderEditViewModel.loadCheckList();
                                }
                            }
                        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Activity scope means paging position, filters and loaded operations are shared with any
        // other fragment of the activity that requests WorkOrderEditViewModel.
        workOrderEditViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderEditViewModel.class);
        View view = inflater.inflate(R.layout.fragment_work_order_check_list, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        checkList = view.findViewById(R.id.checkList);
        leftBtn = view.findViewById(R.id.leftBtn);
        rigthBtn = view.findViewById(R.id.rigthBtn);
        paginationLayout = view.findViewById(R.id.paginationLayout);
        pagesTxt = view.findViewById(R.id.pagesTxt);
        checkStateBtn = view.findViewById(R.id.checkStateBtn);
        // For the GEF customer both floating buttons are hidden. Their click listeners are still
        // attached in onViewCreated, but a GONE view cannot be tapped.
        if (ValoresGenerales.isCustomerGEF()) {
            checkStateBtn.setVisibility(View.GONE);
        }
        filterBtn = view.findViewById(R.id.filterBtn);
        if (ValoresGenerales.isCustomerGEF()) {
            filterBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the observer is registered, because loadData calls
        // operationAdapter.updateData on every emission.
        setAdapter();
        workOrderEditViewModel.loadCheckList();
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed,
        // and null emissions are ignored. The pagination row shows only when a page exists on
        // either side. For example, on page 1 of 3, next is true and previous is false, so the
        // right button is enabled and the left one disabled.
        workOrderEditViewModel.getOperationDataData().observe(getViewLifecycleOwner(), operationBLS -> {
            if (null != operationBLS) {
                if (workOrderEditViewModel.hasNextPage() || workOrderEditViewModel.hasPreviousPage()) {
                    paginationLayout.setVisibility(View.VISIBLE);
                    rigthBtn.setEnabled(workOrderEditViewModel.hasNextPage());
                    leftBtn.setEnabled(workOrderEditViewModel.hasPreviousPage());
                    pagesTxt.setText(workOrderEditViewModel.getTextPages());
                } else {
                    paginationLayout.setVisibility(View.GONE);
                }
                loadData(operationBLS);
            }
        });

        // The pagination buttons only ask the view model to move; this fragment redraws only
        // through the observer above.
        rigthBtn.setOnClickListener(v -> {
            workOrderEditViewModel.nextPage();
        });

        leftBtn.setOnClickListener(v -> {
            workOrderEditViewModel.previousPage();
        });

        checkStateBtn.setOnClickListener(v -> {
            setSelectedItemStatus();
        });

        filterBtn.setOnClickListener(v -> {
            showOptionsFilter();
        });
    }

    private void setAdapter() {
        // Built from whatever value the LiveData holds at this moment, possibly before the first
        // load has finished. Later data replaces it through updateData.
        operationAdapter = prepararCheckList(workOrderEditViewModel.getOperationDataData().getValue());
        checkList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        checkList.setLayoutManager(linearLayoutManager);
        checkList.setAdapter(operationAdapter);
    }

    private void loadData(List<OperationBL> Checks) {
        operationAdapter.updateData(Checks);
        // Each new page or filter result scrolls back to the first row.
        checkList.smoothScrollToPosition(0);
    }

    private OperationAdapter prepararCheckList(List<OperationBL> checks) {
        return new OperationAdapter(getActivity(), checks, new OnListOperarionClicked() {

            @Override
            public void onListItemClicked(OperationBL s) {
                // Taps are ignored unless the work order is neither stopped nor closed and the
                // validation flow allows editing.
                if (!workOrderEditViewModel.getIsStopped() &&
                        !workOrderEditViewModel.getIsClosedWO() &&
                        workOrderEditViewModel.getFlujoValidacionEdit()) {
                    editarItem(s);
                }
            }

            @Override
            public void onListItemLongClicked() {
                // Not used
            }

        });
    }

    /**
     * Passes the editor the ids that come after the chosen item, in the view model's full id
     * order. For example, ids [4, 7, 9, 12] with item 7 selected gives index 1, subList [7, 9,
     * 12], and after removal [9, 12]. remove(Integer.valueOf(...)) removes by value; passing a
     * plain int would remove by position instead.
     */
    private void editarItem(OperationBL operationBL) {

        // Ids of the checklist items following the selected one
        int index = workOrderEditViewModel.getTotalIdsOnlyParameters().indexOf(operationBL.rowId);
        ArrayList<Integer> ids = new ArrayList<>(workOrderEditViewModel.getTotalIdsOnlyParameters().subList(index, workOrderEditViewModel.getTotalIdsOnlyParameters().size()));
        ids.remove(Integer.valueOf(operationBL.rowId));

        Bundle b = new Bundle();
        b.putInt("_id", operationBL.rowId);
        b.putInt("ID", workOrderEditViewModel.getMantenId());
        // getNmanten() returns text, so it must be numeric or parseInt throws
        // NumberFormatException.
        b.putInt("NMANTEN", Integer.parseInt(workOrderEditViewModel.getNmanten()));
        b.putInt(MANTENTable.DATABASE_TABLE + "._id", workOrderEditViewModel.getRowIdManten());
        b.putInt(MANTENTable.DATABASE_TABLE + ".TIPO", workOrderEditViewModel.getWorkOrderType());
        b.putInt(MANTENTable.DATABASE_TABLE + ".CONTRATO", workOrderEditViewModel.getContratorId());
        b.putIntegerArrayList("CHECKLIST_ITEMS", ids);
        b.putInt("ID_ESTADO_OT", workOrderEditViewModel.getWorkorderState());
        b.putInt("ID_SOL", workOrderEditViewModel.getApplicant());
        b.putInt("INTERV", workOrderEditViewModel.getTypeOfIntervention());
        // The boolean travels as 1 or 0 because it is stored with putInt.
        b.putInt("CONDUC_INDIVIDUAL", workOrderEditViewModel.getIndividualConductive() ? 1 : 0);

        Intent i = new Intent(getActivity(), ActChecklistItem.class);
        i.putExtras(b);
        // The result returns to requestCheckResultLauncher, which reloads the page on RESULT_OK.
        requestCheckResultLauncher.launch(i);
    }

    /**
     * Sets a status on the items currently selected in the adapter. The positive button's listener
     * is replaced inside onShowListener, so the dialog stays open until a valid choice is
     * confirmed; the builder's default handling would dismiss it on any press.
     */
    public void setSelectedItemStatus() {
        AlertDialog dialog = getStateDialog();

        dialog.setOnShowListener(dialogInterface -> {
            Button buttonOK = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
            buttonOK.setOnClickListener(view -> {
                AlertDialog alert = ((AlertDialog) dialogInterface);
                ListView listView = alert.getListView();
                int position = listView.getCheckedItemPosition();
                String state = listView.getItemAtPosition(position).toString();
                if (position < 0) {
                    FunctionsUtil.showMessage(getString(R.string.str_alt_debe_seleccionar_opcion));
                } else {
                    // The position follows the option order in getStateDialog (0 to 3). It is
                    // passed together with the option's label and the adapter's selected items.
                    workOrderEditViewModel.updateSelectedOperation(position, state, operationAdapter.getListOfSelectedItems());
                    dialog.dismiss();
                }
            });
        });

        // Touching outside does not cancel the dialog; it closes only through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Uses the same replaced-listener pattern as setSelectedItemStatus so that pressing OK with
     * nothing checked keeps the dialog open.
     */
    public void showOptionsFilter() {
        AlertDialog dialog = getOptionsDialog();

        dialog.setOnShowListener(dialogInterface -> {
            Button buttonOK = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
            buttonOK.setOnClickListener(view -> {
                AlertDialog alert = ((AlertDialog) dialogInterface);
                ListView listView = alert.getListView();
                int position = listView.getCheckedItemPosition();

                if (position < 0) {
                    FunctionsUtil.showMessage(getString(R.string.str_alt_debe_seleccionar_opcion));
                } else {
                    // Cases follow the option order in getOptionsDialog: 0 status, 1 tag or
                    // registration search, 2 asset DNI search, 3 departmental tree, 4
                    // component-type tree, 5 clear all filters.
                    switch (position) {
                        case 0:
                            filtrarPorEstado();
                            break;
                        case 1:
                            Intent intentEsm = new Intent(getActivity(), ActSearchTagAsset.class);
                            // The work order id goes with the search. The "nombreintent" value
                            // tells the search screen which flow it serves.
                            intentEsm.putExtra("m_IDMant", workOrderEditViewModel.getMantenId());
                            intentEsm.putExtra("nombreintent", "filtarMatriculachecks");
                            requestMatriculaResultLauncher.launch(intentEsm);
                            break;
                        case 2:
                            Intent intentDNI = new Intent(getActivity(), ActSearchAssetDNIForCheck.class);
                            intentDNI.putExtra("nombreintent", "filtarMatriculachecks");
                            requestDNIResultLauncher.launch(intentDNI);
                            break;
                        case 3:
                            Intent arbolDepartamental = new Intent(getActivity(), ActArbol.class);
                            arbolDepartamental.putExtra("TipoArbol", "arbol32");
                            // The workplace id is sent as a string under "Contrato_ID".
                            arbolDepartamental.putExtra("Contrato_ID", String.valueOf(workOrderEditViewModel.getWorkplaceId()));
                            requestArbolDepartamentalResultLauncher.launch(arbolDepartamental);
                            break;
                        case 4:
                            Intent tipoComp32 = new Intent(getActivity(), ActArbol.class);
                            // The component-type tree is opened with an empty "Contrato_ID" and
                            // the "ALL" filter.
                            tipoComp32.putExtra("Contrato_ID", "");
                            tipoComp32.putExtra("filtro", "ALL");
                            tipoComp32.putExtra("TipoArbol", "tipocomp32");
                            requestArbolFuncionalResultLauncher.launch(tipoComp32);
                            break;
                        case 5:
                            // Clears every filter and reloads directly, without opening another
                            // screen.
                            workOrderEditViewModel.desactivarFiltros();
                            workOrderEditViewModel.loadCheckList();
                    }
                    // The options dialog closes after any valid choice, including case 0, which
                    // opens a second dialog of its own.
                    dialog.dismiss();
                }
            });
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private AlertDialog getStateDialog() {
        CharSequence[] options = new CharSequence[]{
                getString(R.string.str_s_r),
                getString(R.string.str_mal),
                getString(R.string.str_bien),
                getString(R.string.str_n_a),
        };

        // The first option is checked by default and the listeners are null, so a tap only records
        // the choice; the positive button's action is attached later by the caller.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.str_marcar_estado))
                .setSingleChoiceItems(options, 0, null)
                .setPositiveButton(getString(R.string.str_aceptar), null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private AlertDialog getOptionsDialog() {
        CharSequence[] options = new CharSequence[]{
                getString(R.string.str_filtro_estado),
                ValoresGenerales.isCustomerREVENGA() ? getString(R.string.str_filtro_matricula_revenga) : getString(R.string.str_filtro_esm),
                getString(R.string.str_filter_dni_asset),
                getString(R.string.str_filtrar_por_arbol_departamental),
                getString(R.string.str_filtro_por_tipocomponente_s),
                getString(R.string.str_desactivar_filtro),
        };

        // The title reuses the status-dialog string. Option 1's label depends on the REVENGA
        // customer flag, but its action in showOptionsFilter stays the same.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.str_marcar_estado))
                .setSingleChoiceItems(options, 0, null)
                .setPositiveButton(getString(R.string.str_aceptar), null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Reuses the status dialog. Here the checked position (0 to 3) is stored as the status filter
     * and the checklist is reloaded, instead of changing any item's status.
     */
    private void filtrarPorEstado() {
        AlertDialog dialog = getStateDialog();

        dialog.setOnShowListener(dialogInterface -> {
            Button buttonOK = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
            buttonOK.setOnClickListener(view -> {
                AlertDialog alert = ((AlertDialog) dialogInterface);
                ListView listView = alert.getListView();
                int position = listView.getCheckedItemPosition();

                if (position < 0) {
                    FunctionsUtil.showMessage(requireActivity().getString(R.string.str_alt_debe_seleccionar_opcion));
                } else {
                    workOrderEditViewModel.setmFiltroEstado(position);
                    workOrderEditViewModel.loadCheckList();
                    dialog.dismiss();
                }
            });
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
