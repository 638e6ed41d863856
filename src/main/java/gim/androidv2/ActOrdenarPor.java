/*
 * Lets the user choose a sort column and direction for one of three list types and hands the
 * resulting order clause back to the caller. The "Tipo" extra picks the table, and its sort
 * columns label up to four radio buttons. Checking a button stores its position in index and shows
 * an ascending/descending list. Tapping a direction builds the clause with generateSortBy and
 * finishes. The clear button instead wipes the stored order in the matching shared filter
 * configuration and returns empty strings.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import gim.androidv2.businessentities.TipoHoraBE;
import gim.androidv2.dataaccess.AVISOSTable;
import gim.androidv2.dataaccess.ColumnInfo;
import gim.androidv2.dataaccess.DataTableGIM;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MANTEN_CONSULTATable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActOrdenarPor extends ActivityGIM {

	RadioGroup rdgGrupo;
	Button cancelarBtn, limpiarBtn;
	/**
	 * Position in columnas of the checked radio button, -1 until one is checked; onSortSelected
	 * uses it to pick the sort column.
	 */
	int index = -1;
    /**
     * Id of the tapped direction option: 0 is ascending and 1 is descending, matching the ids
     * built in loadSortOptions.
     */
    int m_lv_id_seleccion = 0;
	ListView lv_ordenar_por;
	RadioButton radio1, radio2, radio3, radio4;
	String tipo = "";
	DataTableGIM table = null;
	List<ColumnInfo> columnas = new ArrayList<>();
	List<TipoHoraBE> opciones = new ArrayList<>();
	public void onCreate(Bundle inst)
	{
		this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(inst);
		setContentView(R.layout.ordenarpor2);
		rdgGrupo = findViewById(R.id.rdgGrupo);
		radio1 = findViewById(R.id.radio1);
		radio2 = findViewById(R.id.radio2);
		radio3 = findViewById(R.id.radio3);
		radio4 = findViewById(R.id.radio4);
		lv_ordenar_por = findViewById(R.id.lv_ordenar_por);
		cancelarBtn = findViewById(R.id.cancelarBtn);
		// Finishing without setResult gives the caller RESULT_CANCELED, unlike the clear button,
		// which returns RESULT_OK.
		cancelarBtn.setOnClickListener(btnListener -> {
			finish();
		});

		limpiarBtn = findViewById(R.id.limpiarBtn);
		limpiarBtn.setOnClickListener(btnListener -> {
			limpiarFiltro();
		});

		Intent intent = getIntent();
		if(intent.getExtras() != null)
		{
			// Matched case-insensitively; a missing or unknown value leaves table null, so no
			// radio button is labelled or shown.
			tipo = intent.getExtras().getString("Tipo","");
			if(tipo.equalsIgnoreCase("MANTEN"))
				table = new MANTENTable(this);
			else if(tipo.equalsIgnoreCase("AVISO"))
				table= new AVISOSTable(this);
			else if(tipo.equalsIgnoreCase("MANTEN_CONSULTA"))
				table=new MANTEN_CONSULTATable(this);

		}
		if(table!=null) {
			ColumnInfo[] cols = table.getSortColumns();
			Collections.addAll(columnas, cols);
		}

		// Only the first four sort columns get a button; any further column falls through the
		// switch and cannot be chosen.
		for(int i=0;i<columnas.size();i++){
			switch(i){
				case 0:
					radio1.setVisibility(View.VISIBLE);
					radio1.setText(columnas.get(i).toString());
					break;
				case 1:
					radio2.setVisibility(View.VISIBLE);
					radio2.setText(columnas.get(i).toString());
					break;
				case 2:
					radio3.setVisibility(View.VISIBLE);
					radio3.setText(columnas.get(i).toString());
					break;
				case 3:
					radio4.setVisibility(View.VISIBLE);
					radio4.setText(columnas.get(i).toString());
					break;
			}
		}

		rdgGrupo.setOnCheckedChangeListener((group, checkedId) -> {
			// If checkedId matches none of the four ids, index keeps its earlier value.
			if (checkedId == R.id.radio1)
				index = 0;
			else if (checkedId == R.id.radio2)
				index = 1;
			else if (checkedId == R.id.radio3)
				index = 2;
			else if (checkedId == R.id.radio4)
				index = 3;

			if (index >= 0) {
				lv_ordenar_por.setVisibility(View.VISIBLE);
				loadSortOptions();
			} else {
				lv_ordenar_por.setVisibility(View.INVISIBLE);
			}
		});
	}

	private void limpiarFiltro() {
		// Each type clears its own slot in ValoresGenerales.filterCfg (AVISO 0, MANTEN 1,
		// MANTEN_CONSULTA 2); an unknown type clears nothing and the screen stays open.
		if(tipo.equalsIgnoreCase("MANTEN")){
			ValoresGenerales.filterCfg[1].clearOrderBy();
			onFilterRemove();
		}else if(tipo.equalsIgnoreCase("AVISO")){
			ValoresGenerales.filterCfg[0].clearOrderBy();
			onFilterRemove();
		}else if(tipo.equalsIgnoreCase("MANTEN_CONSULTA")){
			ValoresGenerales.filterCfg[2].clearOrderBy();
			onFilterRemove();
		}
	}

	public void onUserInteraction() {
		super.onUserInteraction();
	}

	private void loadSortOptions()
	{
		// Runs on every radio change; the two options are identical each time, so this only resets
		// the adapter and re-attaches the click listener.
		lv_ordenar_por.setAdapter(null);
		opciones.clear();
		opciones.add(new TipoHoraBE(0,ValoresGenerales.appContext.getString(R.string.str_ascendente)));
		opciones.add(new TipoHoraBE(1,ValoresGenerales.appContext.getString(R.string.str_descendente)));
		ArrayAdapter<TipoHoraBE> adaptador = new ArrayAdapter<>(
				this, R.layout.simplespinner, opciones);
		lv_ordenar_por.setAdapter(adaptador);

		lv_ordenar_por.setOnItemClickListener((parent, view, position, id) -> {
			if (parent.getId() == R.id.lv_ordenar_por) {
				if(index < 0)
				{
					Toast.makeText(getApplicationContext(), ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_una_opcion), Toast.LENGTH_SHORT).show();
				}
				else
				{
					m_lv_id_seleccion = ((TipoHoraBE) parent
							.getItemAtPosition(position)).getId();
					onSortSelected();
				}
			}
		});
	}

	private void onSortSelected()
	{
		Intent result = new Intent();

		// Example: with radio2 checked (index 1) and the descending option tapped (id 1), the
		// second sort column goes to generateSortBy with false as the ascending flag.
		if (index > -1) {
			ColumnInfo sortField = columnas.get(index);
			result.putExtra("ordenar_por", sortField.getColumn());
			result.putExtra("order_by",table.generateSortBy(sortField.getColumn(), (m_lv_id_seleccion == 0)? true: false));
			setResult(Activity.RESULT_OK, result);
		}else{
			setResult(Activity.RESULT_CANCELED, result);
		}
		finish();
	}

	/**
	 * RESULT_OK with both extras empty tells the caller that the ordering was removed.
	 */
	private void onFilterRemove()
	{
		Intent result = new Intent();
		result.putExtra("ordenar_por", "");
		result.putExtra("order_by","");
		setResult(Activity.RESULT_OK, result);
		finish();
	}

}
