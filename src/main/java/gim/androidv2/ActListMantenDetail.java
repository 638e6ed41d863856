/*
 * Shows the breakdown entries of one maintenance item and returns the id of the entry the user
 * taps. The maintenance id arrives in the "IDMANT" extra and goes to ActListMantenDetailViewModel.
 * The adapter and observer are set up before the database query starts, so the query result
 * reaches the list.
 */
package gim.androidv2;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.adapters.MantenDetailAdapter;
import gim.androidv2.business_logic.MantenDetailBL;
import gim.androidv2.viewmodels.ActListMantenDetailViewModel;

public class ActListMantenDetail extends AppCompatActivity {

    RecyclerView detailMantenList;

    private MantenDetailAdapter mantenDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Seleccione una opci\u00f3n del desglose");
            setContentView(R.layout.activity_act_list_manten_detail);
        bindViews();

        ActListMantenDetailViewModel actListMantenDetailViewModel = new ViewModelProvider(this).get(ActListMantenDetailViewModel.class);

        // getExtras must be non-null here; a present Bundle without "IDMANT" gives id 0.
        actListMantenDetailViewModel.setMantenId( getIntent().getExtras().getInt("IDMANT", 0));

        setAdapter();

        // Null emissions leave the adapter unchanged.
        actListMantenDetailViewModel.getMantenDetailData().observe(this, mantenDetailBeans -> {
            if(mantenDetailBeans != null)  mantenDetailAdapter.updateData(mantenDetailBeans);
        });

        // Runs after the observer is attached so the loaded rows are delivered to the adapter.
        actListMantenDetailViewModel.getMantenDetailFromBDD();
    }

    private void bindViews(){
        detailMantenList = findViewById(R.id.detailMantenList);
    }

    private void setAdapter(){
        detailMantenList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        detailMantenList.setLayoutManager(linearLayoutManager);
        // A tap returns the entry's id_manten as "mantenDetailId" with RESULT_OK and closes the
        // screen. Exiting with back sets no result.
        mantenDetailAdapter = new MantenDetailAdapter((v, pos) -> {
            MantenDetailBL mantenDetailBL = mantenDetailAdapter.getItemSelect(pos);

            Intent resultIntent = new Intent();
            resultIntent.putExtra("mantenDetailId", mantenDetailBL.id_manten);
            setResult(RESULT_OK, resultIntent);
            finish();
        }, null);
        detailMantenList.setAdapter(mantenDetailAdapter);
    }
}
