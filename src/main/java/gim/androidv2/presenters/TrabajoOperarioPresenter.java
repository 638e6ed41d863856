/*
 * Presenter for operator labour entries. It loads the operators of the current contract from the
 * local operator table and turns a chosen cursor row into a HoperBE plus a removable chip, both
 * keyed by operator id. When an entry is saved, it fills in the work type and kilometres that the
 * view set earlier through the two setters.
 */
package gim.androidv2.presenters;

import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.chip.Chip;

import gim.androidv2.ActManoDeObra;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.dataaccess.OPERARISTable;
import gim.androidv2.util.FunctionsUtil;

public class TrabajoOperarioPresenter extends TrabajoPresenter {

	private int mKilometros = 0;
	private int mTipoTrabajo = 0;

	public TrabajoOperarioPresenter(ActManoDeObra manoDeObraV2Activity, Intent intent) {
		super(manoDeObraV2Activity,intent);
		// Marks entries built here as the operator kind; this value goes into every HoperBE
		// created in agregarManoDeObra.
		super.mTipoManoDeObra = 0;
	}

	@Override
	public Cursor prepararManoDeObra(String operario) {
		OPERARISTable dataBaseAccess = new OPERARISTable(mView);
		Cursor cursor = null;
		boolean open = dataBaseAccess.open();
		if (open){
			// A null operator filter becomes an empty string. The cursor stays null if the table
			// fails to open, and it is returned still open, so the caller must close it.
			cursor = dataBaseAccess.fetchAllWithFilters(String.valueOf(mContrato),operario!=null?operario:"", "", "1", "");
		}
		return cursor;
	}

	@Override
	public void agregarManoDeObra(Cursor cursor) {
		int idOperario = FunctionsUtil.safeCursorGetValueInt(cursor, "OPERARIO");

		// Picking the same operator twice only shows a message, so each operator id appears at
		// most once in the map.
		if (!listadoOperarios.containsKey(idOperario)) {
			HoperBE Hoper = new HoperBE(idOperario, FunctionsUtil.safeCursorGetValue(cursor, "NOMBRE"), "", mMantenId, mMantenRowId, mTipoManoDeObra);
			final Chip c = (Chip) LayoutInflater.from(mView).inflate(R.layout.chip, null, false);
			// The chip id is the operator id, so the close listener can use v.getId() to find the
			// map key.
			c.setId(idOperario);
			c.setChipIcon(AppCompatResources.getDrawable(mView.getApplicationContext(), R.drawable.ic_person));
			c.setText(Hoper.nom);
			c.setOnCloseIconClickListener(v -> {
                // The boxed id matches the key stored at put, and the chip is removed from the
                // view after the map entry.
                listadoOperarios.remove(Integer.valueOf(v.getId()));
                mView.borrarOperarioAcompanante(v);
            });

			listadoOperarios.put(c.getId(), Hoper);
			mView.agregarOperarioAcompanante(c,true);
			// Hour types for the operator are loaded only under these customer flags.
			if(ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerEROM()) {
				cargarTiposDeHora(idOperario);
			}
		} else {
			mView.mostrarMensaje(mView.getString(R.string.str_operario_ya_anadido));
		}
	}

	@Override
	protected void anadirDatosPersonalizadosManoDeObra(HoperBE hoper) {
		super.anadirDatosPersonalizadosManoDeObra(hoper);

		// The chosen work type is kept only for that customer flag and maintenance type 5 or 6;
		// any other case stores 0.
		if (ValoresGenerales.isCustomerGEINSTAL()&&((mTipoManten == 5) || (mTipoManten == 6)))
		{
			hoper.tipo_trabajo = mTipoTrabajo;
		}
		else {
			hoper.tipo_trabajo = 0;
		}

		// Kilometres are saved only when the Trabajo_Kilometros option is 1; otherwise 0 is
		// stored.
		hoper.kilometros = ValoresGenerales.options.Trabajo_Kilometros == 1 ? mKilometros : 0;
	}

	@Override
	public void establecerKilometros(String kilometros) {
		// An empty string gives 0 and "12" gives 12. Non-numeric text throws
		// NumberFormatException, and null fails on equals.
		mKilometros = kilometros.equals("")?0:Integer.parseInt(kilometros);
	}

	@Override
	public void establecerTipoTrabajo(int tipoTrabajo) {
		mTipoTrabajo = tipoTrabajo;
	}

}
