/*
 * Backs an expandable list in which each group is a date string and its children are the
 * Resumen_DiarioBE rows stored in the map under that same date. Each group header shows the
 * formatted date and a minute total summed from RESUMENDIARIOTable and HOPERTable, and it opens
 * and closes both tables every time a header is bound. Both views branch on
 * ValoresGenerales.isCustomerGEINSTAL(): that customer gets a weight sum of 8 with times, client,
 * work centre, department and hour type, plus a concept count in the header. Others get a weight
 * sum of 7 with time and description.
 */
package gim.androidv2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.Resumen_DiarioBE;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.RESUMENDIARIOTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ResumenDiarioAdapter extends BaseExpandableListAdapter {

	/**
	 * Sets the group order: the entry at position i is group i and is also the key used to find
	 * that group's children in items.
	 */
	List<String> dates;
	/**
	 * Children keyed by date; a date in dates with no entry here makes requireNonNull throw
	 * NullPointerException in getChild, getChildView and getChildrenCount.
	 */
	private final HashMap<String, List<Resumen_DiarioBE>> items;
	Context context;

	public ResumenDiarioAdapter(Context context, List<String> dates, HashMap<String, List<Resumen_DiarioBE>> items){
		this.context = context;
		this.dates = dates;
		this.items = items;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Resolves the child in three steps: group position to date key, key to list, then index
		// into that list.
		return Objects.requireNonNull(items.get(dates.get(groupPosition))).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered; a recycled row is rebound in full below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			assert inflater != null;
			convertView = inflater.inflate(R.layout.list_resumen_diario_item, null);
		}

		// Becomes the row's weight sum, using the same 8 or 7 as the header so that child columns
		// line up under the header columns.
		int totalColumn;
		TextView txtOT =convertView.findViewById(R.id.tv_OT);
		txtOT.setVisibility(View.VISIBLE);
		txtOT.setText(Objects.requireNonNull(items.get(dates.get(groupPosition))).get(childPosition).nmanten);

		if (ValoresGenerales.isCustomerGEINSTAL()) {
			totalColumn = 8;
			//Puestas en marcha: HI - HF - HU - Cliente - CT - DP - TH
			TextView txtHI = convertView.findViewById(R.id.tv_HINI);
			txtHI.setVisibility(View.VISIBLE);
			txtHI.setText(Objects.requireNonNull(items.get(dates.get(groupPosition))).get(childPosition).hora_ini);

			TextView txtHF = convertView.findViewById(R.id.tv_HFIN);
			txtHF.setVisibility(View.VISIBLE);
			txtHF.setText(Objects.requireNonNull(items.get(dates.get(groupPosition))).get(childPosition).hora_fin);

			TextView txtHU = convertView.findViewById(R.id.tv_HU);
			txtHU.setVisibility(View.VISIBLE);
			txtHU.setText(Objects.requireNonNull(items.get(dates.get(groupPosition))).get(childPosition).t_un);

			TextView txtNCli = convertView.findViewById(R.id.tv_Ncli);
			txtNCli.setVisibility(View.VISIBLE);
			txtNCli.setText(Objects.requireNonNull(items.get(dates.get(groupPosition))).get(childPosition).cliente);

			TextView txtCT = convertView.findViewById(R.id.tv_CT);
			txtCT.setVisibility(View.VISIBLE);
			txtCT.setText(Objects.requireNonNull(items.get(dates.get(groupPosition))).get(childPosition).centro_trabajo);

			TextView txtDP = convertView.findViewById(R.id.tv_DP);
			txtDP.setVisibility(View.VISIBLE);
			txtDP.setText(Objects.requireNonNull(items.get(dates.get(groupPosition))).get(childPosition).departamento);

			TextView txtTH = convertView.findViewById(R.id.tv_TH);
			txtTH.setVisibility(View.VISIBLE);
			txtTH.setText(Objects.requireNonNull(items.get(dates.get(groupPosition))).get(childPosition).tipo_hora);
		} else {
			// In this branch the HU column shows tiempo rather than t_un and sits beside the
			// description.
			totalColumn = 7;

			TextView txtHU = convertView.findViewById(R.id.tv_HU);
			txtHU.setVisibility(View.VISIBLE);
			txtHU.setText(Objects.requireNonNull(items.get(dates.get(groupPosition))).get(childPosition).tiempo);

			TextView txtDescrip = convertView.findViewById(R.id.tv_DESCRIP);
			txtDescrip.setVisibility(View.VISIBLE);
			txtDescrip.setText(Objects.requireNonNull(items.get(dates.get(groupPosition))).get(childPosition).descrip);
		}

		LinearLayout linearlayout = convertView.findViewById(R.id.ll_listresumendiario);
		linearlayout.setWeightSum(totalColumn);

		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return Objects.requireNonNull(items.get(dates.get(groupPosition))).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dates.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Counts map entries rather than dates, so dates and items must hold the same number of
		// entries for every group position to resolve.
		return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Uses positions as ids, which is consistent with hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			assert inflater != null;
			convertView = inflater.inflate(R.layout.listcabeceraresumendiario, null);
		}

		int totalColumn;
		TextView header = convertView.findViewById(R.id.tv_fecha);
		String valor = dates.get(groupPosition);
		String formattedFecha = FunctionsUtil.formatearFechaSqlLite(valor);
		// RESUMENDIARIOTable is filtered by the raw date key, while HOPERTable below is filtered
		// by the formatted date, so the two tables are queried with the date in different forms.
		String filtro = " FECHA = '" + valor + "'";
		int tiempo_real = 0;
		int conceptos = 0;
		String mostrarFecha;

		// Both tables are opened for every header bind and closed once their totals are read,
		// before any view is touched.
		HOPERTable dbOper = new HOPERTable(context);
		dbOper.open();

		String filter = " FECHA = '" + formattedFecha + "'";
		RESUMENDIARIOTable resumenDiarioDB = new RESUMENDIARIOTable(context);
		resumenDiarioDB.open();

    // Minutes from the two tables add up; for example 90 and 30 give tiempo_real 120, which is
    // then formatted. Only this branch also appends the summed concept count.
    if (ValoresGenerales.isCustomerGEINSTAL()){
			tiempo_real += resumenDiarioDB.getMinutos(filtro);
			tiempo_real += dbOper.getMinutos(filter);
			conceptos += resumenDiarioDB.getConceptos(filtro);
			conceptos += dbOper.getConceptos(filter);
			mostrarFecha = formattedFecha + " - " + FunctionsUtil.obtenerTiempoYMinutosDeMinutos(tiempo_real) + " - " + conceptos;
    } else{
			tiempo_real += resumenDiarioDB.getMinutos(filtro);
			tiempo_real += dbOper.getMinutos(filter);
			mostrarFecha = formattedFecha + " - " + FunctionsUtil.obtenerTiempoYMinutosDeMinutos(tiempo_real);
		}

		dbOper.close();
		resumenDiarioDB.close();
		header.setText(mostrarFecha);

		TextView txtOTheader =convertView.findViewById(R.id.tv_OT_header);
		txtOTheader.setVisibility(View.VISIBLE);

		if (ValoresGenerales.isCustomerGEINSTAL()) {
			totalColumn = 8;
			//Puestas en marcha: HI - HF - HU - Cliente - CT - DP - TH

			TextView txtHIheader = convertView.findViewById(R.id.tv_HINI_header);
			txtHIheader.setVisibility(View.VISIBLE);

			TextView txtHFheader = convertView.findViewById(R.id.tv_HFIN_header);
			txtHFheader.setVisibility(View.VISIBLE);

			TextView txtHUheader = convertView.findViewById(R.id.tv_HU_header);
			txtHUheader.setVisibility(View.VISIBLE);

			TextView txtNCliHeader = convertView.findViewById(R.id.tv_NCLI_header);
			txtNCliHeader.setVisibility(View.VISIBLE);

			TextView txtCTheader = convertView.findViewById(R.id.tv_CT_header);
			txtCTheader.setVisibility(View.VISIBLE);

			TextView txtDPheader = convertView.findViewById(R.id.tv_DP_header);
			txtDPheader.setVisibility(View.VISIBLE);

			TextView txtTHheader = convertView.findViewById(R.id.tv_TH_header);
			txtTHheader.setVisibility(View.VISIBLE);
		} else {
			totalColumn = 7;
			//General: HU - Descripcion

			TextView txtHUheader = convertView.findViewById(R.id.tv_HU_header);
			// Relabels the HU header with str_tiempo because in this branch the child column holds
			// tiempo.
			txtHUheader.setText(context.getString(R.string.str_tiempo));
			txtHUheader.setVisibility(View.VISIBLE);

			TextView txtDESCRIPheader = convertView.findViewById(R.id.tv_DESCRIP_header);
			txtDESCRIPheader.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			txtDESCRIPheader.setVisibility(View.VISIBLE);
		}

		LinearLayout linearlayout = convertView.findViewById(R.id.ll_cabecera);
		// Matches the weight sum that getChildView sets for the same customer flag.
		linearlayout.setWeightSum(totalColumn);

		return convertView;

	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets clicks on child rows be delivered to the list's child click
		// handling.
		return true;
	}

}
