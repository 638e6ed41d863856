/*
 * Adds a customer-specific block to the labour screen, with a work-hour-type picker, a project
 * picker, a billable checkbox, an add-detail button and a list of detail rows. setViews inflates
 * that block once into layoutPersonalizacionCliente, and the presenter later fills it through
 * mostrarDatosAceuve and mostrarImputaciones. Each pick or checkbox change is passed to mPresenter
 * by its ID or flag. A successful result from another activity rebinds the detail list from the
 * database, using the hoper ID or the row ID that came back.
 */
package gim.androidv2;

import android.content.Intent;
import android.database.Cursor;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.google.android.material.button.MaterialButton;

import gim.androidv2.business_logic.DetalleHoperBL;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.presenters.TrabajoEdicionPresenter;
import gim.androidv2.util.FunctionsUtil;

public class ActManoDeObraAceuve extends ActManoDeObra {

    /**
     * Stays null until the block is inflated, so repeated setViews calls do not add a second copy
     * of the layout.
     */
    LinearLayout containerLayout;
    AutoCompleteTextView spTrabajosTipoHora;
    AutoCompleteTextView spProyectos;
    CheckBox chkFacturable;
    MaterialButton btnAgregarDetalle;
    ListView lvDetalle;

    @Override
    protected void setViews() {
        super.setViews();

        if (containerLayout == null) {
            containerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.mano_obra_aceuve, layoutPersonalizacionCliente);
            chkFacturable = containerLayout.findViewById(R.id.chkFacturable);
            spTrabajosTipoHora = containerLayout.findViewById(R.id.spTrabajosTipoHora);
            spProyectos = containerLayout.findViewById(R.id.proyectos);
            btnAgregarDetalle = containerLayout.findViewById(R.id.btnAgregarDetalle);
            // Looked up on the activity rather than on containerLayout, so this list lives in the
            // activity's own layout.
            lvDetalle = findViewById(R.id.lvDetalle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // A missing extra reads as 0, so a result with no hoperId falls back to the row-ID
            // query in actualizarImputaciones.
            actualizarImputaciones(data.getIntExtra("hoperId", 0), data.getIntExtra("hoperRowId", 0));
        }
    }

    @Override
    public void establecerVisibilidadDatosPersonalizadosCliente(HoperBE item, int contrato) {

        // Only the stored value 1 checks the box, and any other value leaves it unchecked.
        chkFacturable.setChecked(item.facturable == 1);
        btnAgregarDetalle.setVisibility(View.VISIBLE);
        super.establecerVisibilidadDatosPersonalizadosCliente(item, contrato);
    }

    @Override
    public void mostrarDatosAceuve(SimpleCursorAdapter sTrabajoTipoHoraAdapter, int idTrabajoTipoHora, SimpleCursorAdapter sSelProyectosAdapter, int idProyecto) {
        spTrabajosTipoHora.setAdapter(sTrabajoTipoHoraAdapter);
        // TYPE_NULL keeps the keyboard away, so these fields act as pick-only dropdowns.
        spTrabajosTipoHora.setInputType(InputType.TYPE_NULL);

        spProyectos.setAdapter(sSelProyectosAdapter);
        spProyectos.setInputType(InputType.TYPE_NULL);

        // With a saved ID, every row is scanned and the matching row's TEXTO is shown, and the
        // false argument stops that text from filtering the dropdown.
        if (idTrabajoTipoHora > 0) {

            for (int i = 0; i < spTrabajosTipoHora.getAdapter().getCount(); i++) {
                Cursor currentItem = (Cursor) spTrabajosTipoHora.getAdapter().getItem(i);
                if (currentItem.getLong(currentItem.getColumnIndex("ID")) == idTrabajoTipoHora) {
                    spTrabajosTipoHora.setText(FunctionsUtil.safeCursorGetValue(currentItem, "TEXTO"), false);
                }
            }
        } else if (spTrabajosTipoHora.getAdapter() != null && spTrabajosTipoHora.getAdapter().getCount() > 1) {
            Cursor currentItem = ((Cursor) spTrabajosTipoHora.getAdapter().getItem(0));
            mPresenter.establecerTipoTrabajoAceuve(FunctionsUtil.safeCursorGetValueInt(currentItem, "ID"));
            spTrabajosTipoHora.setText(FunctionsUtil.safeCursorGetValue(currentItem, "TEXTO"), false);
        }

        if (idProyecto > 0) {

            for (int i = 0; i < spProyectos.getAdapter().getCount(); i++) {
                Cursor currentItem = (Cursor) spProyectos.getAdapter().getItem(i);
                if (currentItem.getLong(currentItem.getColumnIndex("ID")) == idProyecto) {
                    spProyectos.setText(FunctionsUtil.safeCursorGetValue(currentItem, "TEXTO"), false);
                }
            }
        } else if (spProyectos.getAdapter() != null && spProyectos.getAdapter().getCount() > 1) {
            Cursor currentItem = ((Cursor) spProyectos.getAdapter().getItem(0));
            mPresenter.establecerProyecto(FunctionsUtil.safeCursorGetValueInt(currentItem, "ID"));
            spProyectos.setText(FunctionsUtil.safeCursorGetValue(currentItem, "TEXTO"), false);
        }

        spTrabajosTipoHora.setOnItemClickListener((parent, view, position, id) -> {
            mPresenter.establecerTipoTrabajoAceuve(FunctionsUtil.safeCursorGetValueInt((Cursor) parent.getItemAtPosition(position), "ID"));
            String selectedItem = FunctionsUtil.safeCursorGetValue((Cursor) parent.getItemAtPosition(position), "TEXTO");
            spTrabajosTipoHora.setText(selectedItem, false);
        });

        spProyectos.setOnItemClickListener((parent, view, position, id) -> {
            mPresenter.establecerProyecto(FunctionsUtil.safeCursorGetValueInt((Cursor) parent.getItemAtPosition(position), "ID"));
            spProyectos.setText(FunctionsUtil.safeCursorGetValue((Cursor) parent.getItemAtPosition(position), "TEXTO"), false);
        });

        chkFacturable.setOnCheckedChangeListener((buttonView, isChecked) -> {
            chkFacturable.setChecked(isChecked);
            mPresenter.establecerFacturable(isChecked);
        });
    }

    public void mostrarImputaciones(SimpleCursorAdapter detalleHoperAdapter, AdapterView.OnItemClickListener itemClickListener) {
        lvDetalle.setAdapter(detalleHoperAdapter);
        lvDetalle.setOnItemClickListener(itemClickListener);
        // The list height is recomputed after binding, as actualizarImputaciones also does after
        // each cursor swap.
        FunctionsUtil.setListViewHeightBasedOnChildren(lvDetalle, 0);
    }

    /**
     * Needs mPresenter to be a TrabajoEdicionPresenter, or the cast throws.
     */
    public void agregarImputacion(View view) {
        ((TrabajoEdicionPresenter) mPresenter).agregarImputacion();
    }

    /**
     * Needs mostrarImputaciones to have set the adapter first. A non-zero hoperId wins over
     * hoperRowId, and changeCursor closes the adapter's previous cursor.
     */
    public void actualizarImputaciones(int hoperId, int hoperRowId) {
        DetalleHoperBL detalleHoperBL = new DetalleHoperBL();
        ((SimpleCursorAdapter) lvDetalle.getAdapter()).changeCursor(hoperId != 0 ? detalleHoperBL.fetchDetalleFromHoper(hoperId) : detalleHoperBL.fetchDetalleFromHoperRowID(hoperRowId));
        FunctionsUtil.setListViewHeightBasedOnChildren(lvDetalle, 0);
    }
}
