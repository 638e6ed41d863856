/*
 * Shows the technical data of an asset and lets the user download it from the server or save
 * edits. The asset id and DNIs come from the launch extras, and an asset picker is filled from the
 * view model and preselected before the data observer is attached. Each non-null data emission
 * rebuilds the list adapter, and sets up the save button according to the editar_equipo option and
 * whether there is any data. Saving reads the current values back out of the adapter and hands
 * them to the view model.
 */
package gim.androidv2;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gim.androidv2.adapters.SpinnerClassAdapter;
import gim.androidv2.adapters.TechnicalDataRecyclerAdapter;
import gim.androidv2.business_logic.TechnicalDataBL;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.viewmodels.WorkOrderTechnicalDataViewModel;

import java.util.List;

public class ActWOTechnicalDataActivity extends AppCompatActivity {

    //region viewModel
    private WorkOrderTechnicalDataViewModel workOrderTechnicalDataViewModel;
    //endregion

    //region views
    RecyclerView lvMnDatTec;
    FloatingActionButton downloadServerDataBtn;
    FloatingActionButton saveDataBtn;
    AutoCompleteTextView assetsSpinner;
    //endregion

    //region adapters
    private TechnicalDataRecyclerAdapter adapter;
    /**
     * Picker adapter for the assets, kept so that a later call can reattach it without building a
     * new one.
     */
    private SpinnerClassAdapter technicalDataAdapter;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_w_o_technical_data);

        bindViews();

        workOrderTechnicalDataViewModel = new ViewModelProvider(this).get(WorkOrderTechnicalDataViewModel.class);
        // With no extras the id is 0 and the DNIs are empty, and the view model receives these as
        // they are.
        workOrderTechnicalDataViewModel.setAssetId(getIntent().getExtras().getInt("assetId", 0));
        workOrderTechnicalDataViewModel.setAssetDNIs(getIntent().getExtras().getString("assetDNIs", ""));

        // The picker is set up first, so its preselection is already in the view model when the
        // data observer is attached.
        setSpinnerTechnicalData();
        workOrderTechnicalDataViewModel.getTechnicalDataData().observe(this, (List<TechnicalDataBL> technicalData) -> {
            if (technicalData != null) {
                // Every emission builds a new adapter, so the save button only ever reads values
                // from the most recent list.
                lvMnDatTec.setHasFixedSize(true);

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                lvMnDatTec.setLayoutManager(mLayoutManager);

                adapter = new TechnicalDataRecyclerAdapter(technicalData, true);
                lvMnDatTec.setAdapter(adapter);

                // We check if we have the option to "Editar Equipo" enabled or not as it is used as a flag
                // to control if the user is allowed to edit the technical data available in the equipment
                if (ValoresGenerales.options.editar_equipo == 1) {
                    // With an empty list, saving is disabled and the button is tinted grey; any
                    // rows enable it with the light-blue tint.
                    if (technicalData.size() > 0) {
                        saveDataBtn.setEnabled(true);
                        saveDataBtn.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.my_celeste_claro));
                    } else {
                        saveDataBtn.setEnabled(false);
                        saveDataBtn.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.grey));
                    }
                } else {
                    saveDataBtn.setVisibility(View.GONE);
                }
            }
        });

        workOrderTechnicalDataViewModel.getErrorMsgData().observe(this, (String errorMsg) -> {
            if (!errorMsg.equals("")) {
                workOrderTechnicalDataViewModel.setErrorMsg("");
                Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
            }
        });

        setTitle(R.string.str_alt_datos_tecnicos);

        // Only starts the download; results and errors come back through the observers above.
        downloadServerDataBtn.setOnClickListener(view -> workOrderTechnicalDataViewModel.downloadTechnicalDataFromServer());

        saveDataBtn.setOnClickListener(view -> {
            // Before the first data emission there is no adapter, and a tap does nothing.
            if (adapter != null) {
                List<TechnicalDataBL> technicaldata = adapter.getValues();
                workOrderTechnicalDataViewModel.saveData(technicaldata);
            }
        });
    }

    private void bindViews() {
        lvMnDatTec = findViewById(R.id.lvMnDatTec);
        downloadServerDataBtn = findViewById(R.id.downloadServerDataBtn);
        saveDataBtn = findViewById(R.id.saveDataBtn);
        assetsSpinner = findViewById(R.id.assetsSpinner);
    }

    /**
     * The id goes to the view model and only the name is displayed; false sets the text without
     * filtering the drop-down.
     */
    private void setSpinnerTechnicalDataSelection(SpinnerClassBE item) {
        workOrderTechnicalDataViewModel.setAssetSelection(item.getIdClass());
        assetsSpinner.setText(item.getNameClass(), false);
    }

    private void setSpinnerTechnicalData() {
        // Reattaches the existing adapter without rebuilding it or registering its click listener
        // again.
        if (technicalDataAdapter != null) {
            assetsSpinner.setAdapter(technicalDataAdapter);
            assetsSpinner.setInputType(InputType.TYPE_NULL);
        } else {
            // Built from the assets the view model holds at this moment.
            technicalDataAdapter = new SpinnerClassAdapter(this, android.R.layout.simple_spinner_item, workOrderTechnicalDataViewModel.getAssets());
            assetsSpinner.setAdapter(technicalDataAdapter);
            assetsSpinner.setInputType(InputType.TYPE_NULL);
            // TYPE_NULL is set above so the field opens as a drop-down instead of a keyboard; a
            // pick stores the chosen asset.
            assetsSpinner.setOnItemClickListener((parent, view, position, id) -> {
                SpinnerClassBE itemSelected = (SpinnerClassBE) parent.getItemAtPosition(position);
                if (itemSelected != null) {
                    setSpinnerTechnicalDataSelection(itemSelected);
                }
            });

            // With one asset it is selected at once. Otherwise the first item whose id equals the
            // view model's stored selection is selected: for 3 items and a stored id of 7 held at
            // index 1, index 1 is chosen and the loop stops. With no items, or no match, nothing
            // is selected.
            if (technicalDataAdapter.getCount() != 1) {
                for (int i = 0; i < technicalDataAdapter.getCount(); i++) {
                    if (workOrderTechnicalDataViewModel.getAssetSelection() == technicalDataAdapter.getItem(i).getIdClass()) {
                        setSpinnerTechnicalDataSelection(technicalDataAdapter.getItem(i));
                        break;
                    }
                }
            } else {
                setSpinnerTechnicalDataSelection(technicalDataAdapter.getItem(0));
            }
        }
    }
}
