/*
 * Lists the work order's symptom/cause/solution records, which are held in the activity-scoped
 * WorkOrderEditViewModel. The user can add a record through ActSintomaCausaSolucion and can delete
 * one after a confirmation dialog. The view model is fetched in onCreateView and the adapter is
 * built in onViewCreated, before the LiveData observers that refresh the list and the add button's
 * enabled state. When the launched activity returns RESULT_OK with data, the records are reloaded
 * and the returned "m_ID_SINTOMA" is stored in the view model, and the next launch sends it back
 * as "m_id_sintoma_bandera".
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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

import gim.androidv2.ActSintomaCausaSolucion;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.SCSAdapter;
import gim.androidv2.business_logic.SCSBL;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;

public class WorkOrderSCSFragment extends Fragment {

    private WorkOrderEditViewModel workOrderEditViewModel;

    private FloatingActionButton newSCSBtn;
    private RecyclerView SCSList;

    /**
     * Created in setAdapter during onViewCreated; both the list observer and the add button's
     * one-record check read it, so it must exist before either runs.
     */
    private SCSAdapter scsAdapter;
    ActivityResultLauncher<Intent> requestSCSResultLauncher;

    public WorkOrderSCSFragment() {
    }

    public static WorkOrderSCSFragment newInstance() {
        return new WorkOrderSCSFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Result launchers have to be registered before the fragment is started, so registration
        // happens here and not when the button is clicked.
        requestSCSResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                // There are no request codes
                Intent data = result.getData();
                if (data != null) {
                    // Reloading from storage makes the view model post a new list, which the
                    // getSCSData observer then pushes into the adapter.
                    workOrderEditViewModel.getSCSFromBDD();


                    int local_id_sintoma_bandera;
                    // getInt returns 0 when the key is missing, so 0 is what gets stored when the
                    // activity sends no symptom id.
                    local_id_sintoma_bandera = data.getExtras().getInt("m_ID_SINTOMA", 0);
                    workOrderEditViewModel.setSintomaBandera(local_id_sintoma_bandera);

                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Scoping the provider to the activity returns the same instance to every fragment that
        // asks the same activity, so this screen sees the work order state the other tabs change.
        workOrderEditViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderEditViewModel.class);

        View root = inflater.inflate(R.layout.fragment_work_order_s_c_s, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View view) {
        newSCSBtn = view.findViewById(R.id.newSCSBtn);
        SCSList = view.findViewById(R.id.SCSList);


        newSCSBtn.setOnClickListener(v -> {
            // When this option equals 1, a work order may hold only one record: adding is allowed
            // only while the adapter shows zero items, and otherwise a toast explains the limit.
            if (ValoresGenerales.options.Edi_bas_ot_unico_caus_sint_solu == 1) {
                if (scsAdapter.getItemCount() == 0) {
                    irBuscarSintomaCausaSolucion();
                } else {
                    Toast.makeText(getContext(), R.string.str_solo_un_registro, Toast.LENGTH_LONG).show();
                }
            } else {
                irBuscarSintomaCausaSolucion();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setAdapter();

        workOrderEditViewModel.getSCSFromBDD();

        workOrderEditViewModel.getSCSData().observe(getViewLifecycleOwner(), list -> {
            if (list != null) {
                scsAdapter.updateData(list);
            }
        });

        // Both observers recompute the add button state; the closed-state observer reacts to any
        // value, while the pauses observer ignores null.
        workOrderEditViewModel.getIsClosedWorkOrderData().observe(getViewLifecycleOwner(), s -> setEnabledDisabledData());
        workOrderEditViewModel.getPausesBLData().observe(getViewLifecycleOwner(), pausesBL -> {
            if (pausesBL != null) {
                setEnabledDisabledData();
            }
        });
    }

    private void setEnabledDisabledData() {
        boolean isClosedWO = workOrderEditViewModel.getIsClosedWO();
        boolean isStopped = workOrderEditViewModel.getIsStopped();
        boolean flujoValidacionEdit = workOrderEditViewModel.getFlujoValidacionEdit();

        // The button is enabled only when the order is not closed, not stopped, and the validation
        // flow allows editing.
        newSCSBtn.setEnabled(!isClosedWO && !isStopped && flujoValidacionEdit);
    }

    private void irBuscarSintomaCausaSolucion() {

        Intent intent = new Intent(getContext(), ActSintomaCausaSolucion.class);
        intent.putExtra("m_id_sintoma_bandera", workOrderEditViewModel.getSintomaBandera());
        intent.putExtra("m_TipoComp", workOrderEditViewModel.getAssetComponent());
        intent.putExtra("m_nIdManten", workOrderEditViewModel.getRowIdManten());
        intent.putExtra("m_IdManten", workOrderEditViewModel.getMantenId());

        requestSCSResultLauncher.launch(intent);
    }

    private void setAdapter() {
        SCSList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        SCSList.setLayoutManager(llm);

        // Tapping a row asks for confirmation first; only the "yes" button deletes, by the id of
        // the item at the tapped position, and "no" just closes the dialog.
        scsAdapter = new SCSAdapter((view, position) -> {
            SCSBL item = scsAdapter.getItemSelect(position);

            new AlertDialog.Builder(requireActivity())
                    .setMessage(getString(R.string.str_borra_scs))
                    .setPositiveButton(getString(R.string.msj_si), (dialog, which) -> workOrderEditViewModel.deleteSCSById(item.id))
                    .setNegativeButton(getString(R.string.msj_no), null)
                    .show();
        }, null);

        SCSList.setAdapter(scsAdapter);
    }
}
