/*
 * Shows the contracts and the postponed maintenances of the selected contract, with the screen
 * bound to MantenAplazadosViewModel through data binding. LiveData observers chain the steps: a
 * contract list builds its adapter, picking a contract loads its postponed maintenances, and those
 * get their own adapter. A menu action makes the view model raise a signature event, which opens
 * ActSolicitudFirma. A successful return from that screen resets the postponed list.
 */
package gim.androidv2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import gim.androidv2.adapters.GimDaoObjectListAdapter;
import gim.androidv2.adapters.MantenAplazadosItemAdapter;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.databinding.MantenAplazadosBinding;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.MantenAplazadosViewModel;

import java.util.List;

/**
 * Pantalla con el fin de que el usuario pueda seleccionar una opcion de mantenimiento a realizar posteriormente.
 */

public class ActMantenAplazados extends ActivityGIM {
    // region Variables
    protected MantenAplazadosViewModel mViewModel;
    protected MantenAplazadosBinding mDataBinding;
    /**
     * Registered in onCreate, since a result launcher has to be registered before the activity is
     * started.
     */
    ActivityResultLauncher<Intent> requestSolicitudFirmaResultLauncher;
    // endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create an instance of the ViewModel.
        mViewModel = new ViewModelProvider(this).get(MantenAplazadosViewModel.class);

        // Create an instance of the SDB class we want to use and bind it on "this" as viewOwner.

        mDataBinding = DataBindingUtil.setContentView(this, R.layout.manten_aplazados);
        mDataBinding.setLifecycleOwner(this);

        //Now we bind the data and the viewModel to the viewOwner.
        mDataBinding.setViewModel(mViewModel);
        setSupportActionBar(mDataBinding.toolbar);

        //Finally, we set up the observables.
        setObserversUp();

        requestSolicitudFirmaResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        // Only an OK result refreshes the list, and a cancelled signature leaves
                        // it as it was.
                        mViewModel.resetPostponedMaintenancesList();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        this.getMenuInflater().inflate(R.menu.mnu_mantn_aplazados, menu);

        // Each time the menu is built, the sign item's enabled state is tied to the view model's
        // availability flag.
        mViewModel.getSignButtonAvailability().observe(this,
                enabled -> menu.findItem(R.id.solicitar_firma).setEnabled(enabled));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item goes to the view model, and returning true marks each one as handled.
        mViewModel.processOptionsItemSelected(item);
        return true;
    }

    private void setObserversUp(){
        mViewModel.getContratos().observe(this, contratos -> {
            GimDaoObjectListAdapter contratosAdapter = new GimDaoObjectListAdapter(getApplicationContext(), contratos);
            mViewModel.setUpContratosAndMaintenances(contratosAdapter);
        });

        mViewModel.getSelectedContrato().observe(this, contrato -> {
            // Loading a contract's maintenances also hides the keyboard that the contract picker
            // may have left open.
            mViewModel.getPostponedMantenByContratoId(contrato);
            FunctionsUtil.hideKeyboard(this, mDataBinding.centersLayout);
        });

        mViewModel.getPostponedManten().observe(this, postponedMaintenances -> {
            MantenAplazadosItemAdapter adapter = new MantenAplazadosItemAdapter(getApplicationContext(), postponedMaintenances);
            mViewModel.setPostponedMantenAdapter(adapter);
        });

        mViewModel.getSignatureEvent().observe(this, this::requestSignature);
    }

    /**
     * manten has to hold two lists. Index 0 is serialized under the MANTEN table name and index 1
     * under NMANTEN.
     */
    protected void requestSignature(List<List<Integer>> manten){
        Intent intent = new Intent(this, ActSolicitudFirma.class);
        intent.putExtra(getClass().getSimpleName(), false);
        // ID falls back to 0 when no contract is selected.
        intent.putExtra("ID",
                mViewModel.getSelectedContrato().getValue() == null ? 0 : mViewModel.getSelectedContrato().getValue().getId());

        intent.putExtra(MANTENTable.DATABASE_TABLE, FunctionsUtil.gsonSerialization(manten.get(0)));
        intent.putExtra("NMANTEN", FunctionsUtil.gsonSerialization(manten.get(1)));
        requestSolicitudFirmaResultLauncher.launch(intent);
    }
}
