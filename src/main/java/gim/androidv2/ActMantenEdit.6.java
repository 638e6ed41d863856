/*
 * Handlers for the drop-down fields of an edit screen: each takes the row the user picked, either
 * a database Cursor row or a business entity, keeps its id in a field and shows its text in the
 * field. Passing false to setText puts the text in without opening the suggestion list. A few
 * handlers also show or hide a related text input, chosen by the picked id. The id fields start at
 * 0 or "0" and hold the last choice until the next pick replaces it.
 */
package gim.androidv2;
import android.database.Cursor;
import android.view.View;
import android.widget.AutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.businessentities.TipoHoraBE;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.FunctionsUtil;

/**
 * Each handler writes the id field first, then the text, and then toggles visibility, so the
 * stored id and the layouts always follow the picked row.
 */
public class ActMantenEdit extends ActivityGIM implements NFCView {
    AutoCompleteTextView spMnPrioridad;
    AutoCompleteTextView spMnSolicitante;
    AutoCompleteTextView spCtrlDocum;
    AutoCompleteTextView spOportunidades;
    AutoCompleteTextView spPendFinal;
    AutoCompleteTextView spContactoProducto;
    AutoCompleteTextView spProyecto;
    AutoCompleteTextView spTipoTrabajo;
    AutoCompleteTextView sp_esm_departamento;
    AutoCompleteTextView spMnEstadoOT;
    AutoCompleteTextView spMnJustificacionOT;
    AutoCompleteTextView spMnEstadoESM;
    AutoCompleteTextView spPdatoPdaOperarios;
    AutoCompleteTextView spPdatoPdaOperariosTipoHora;
    AutoCompleteTextView spInversion;

    AutoCompleteTextView estadoEsmCalidad;
    AutoCompleteTextView autorizaCalidad;

    AutoCompleteTextView estadoInstalacionInicial;
    AutoCompleteTextView estadoInstalacionFinal;

    TextInputLayout llOportunidadTxt;
    TextInputLayout llNumOTAntTxt;
    TextInputLayout llTipoTrabajoTxt;
    TextInputLayout llNumPresupuestoTxt;

    /**
     * Holds the order state id that was current before the latest state pick.
     */
    String estado_ot_anterior = "0";
    protected int estadoEsmCalidadId = 0;
    protected int autorizaCalidadId = 0;

    int tipo_hora_id = 0;

    private void setSpinnerDatoscalidad(Cursor cursor){
        estadoEsmCalidadId=FunctionsUtil.safeCursorGetValueInt(cursor, "ID");
        estadoEsmCalidad.setText(FunctionsUtil.safeCursorGetValue(cursor, "TEXTO"), false);
    }

    private void setSpinnerAutoriza(Cursor cursor){
        autorizaCalidadId=FunctionsUtil.safeCursorGetValueInt(cursor, "ID");
        autorizaCalidad.setText(FunctionsUtil.safeCursorGetValue(cursor, "TEXTO"), false);
    }
    private void setSpinnerAcompanantes(Cursor cursor) {
        // The id comes from column 1 and the shown text from the column whose name is at index 2,
        // so the acompanante query must keep that column order.
        m_OperAcompanante_ID = cursor.getInt(1);

        spPdatoPdaOperarios.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2))), false);
    }

    private void setSpinnerTipoHora(TipoHoraBE tipoHora) {
        tipo_hora_id = tipoHora.getId();
        spPdatoPdaOperariosTipoHora.setText(tipoHora.toString(), false);
    }

    private void setSpinnerInversion(Cursor cursor) {
        // The code is read with getColumnIndexOrThrow, so a row without CODIGO fails here before
        // anything is shown.
        m_codigo_inversion = cursor.getString(cursor.getColumnIndexOrThrow("CODIGO"));
        spInversion.setText(cursor.getString(cursor.getColumnIndex("CODIGO")), false);
    }

    private void setSpinnerEstadoInstalacionInicial(Cursor cursor) {
        estadoInstalacionInicial.setText(cursor.getString(cursor.getColumnIndex("TEXTO")), false);
    }

    private void setSpinnerEstadoInstalacionFinal(Cursor cursor) {
        estadoInstalacionFinal.setText(cursor.getString(cursor.getColumnIndex("TEXTO")), false);
    }

    private void setSpinnerEstadoOT(Cursor cursor) {
        // Must run before m_id_estado_ot is overwritten below, or the previous state would be
        // lost.
        estado_ot_anterior = m_id_estado_ot;
        String id_estado_ot= cursor.getString(0);
        if (id_estado_ot.equals("-1")) {
            m_id_estado_ot = "0";
        }
        spMnEstadoOT.setText(cursor.getString(cursor.getColumnIndex("TEXTO")), false);
        // "-1" is the empty selection and is stored as "0"
        m_id_estado_ot = id_estado_ot.equals("-1") ? "0" : id_estado_ot;
    }

    private void setSpinnerJustificacionOT(Cursor cursor) {
        // The justification id is taken from column 0, by position rather than by name.
        m_id_JustificacionOT= cursor.getInt(0);
        spMnJustificacionOT.setText(cursor.getString(cursor.getColumnIndex("TEXTO")), false);
    }

    private void setSpinnerEstadoESM(Cursor cursor) {
        // Columns 0 and 2 are read by position: 0 is the state id and 2 is kept in
        // m_estado_esm_impl_paro_nuevo.
        m_id_EstadoESM = cursor.getString(0);
        m_estado_esm_impl_paro_nuevo = cursor.getString(2);
        spMnEstadoESM.setText(cursor.getString(cursor.getColumnIndex("TEXTO")), false);
    }

    private void setSpinnerSolicitante(Cursor cursor) {
        // The solicitante id comes from column 1, not column 0 as in the state handlers.
        m_id_Solicitante= cursor.getInt(1);
        spMnSolicitante.setText(cursor.getString(cursor.getColumnIndex("TEXTO")), false);
    }

	private void setSpinnerPrioridad(Cursor cursor) {
		m_id_Prioridad= cursor.getString(1);
		// The resolution time is recomputed only when one of these three options is on, and this
		// happens before the text is shown.
		if (ValoresGenerales.options.op_Servicios == 1 || ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad) establecer_tiempoResolucion();
		spMnPrioridad.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2))), false);
	}

    private void setSpinnerDepartamento(Cursor cursor) {
        m_id_departamento = cursor.getString(cursor.getColumnIndexOrThrow("ID"));
        sp_esm_departamento.setText(cursor.getString(cursor.getColumnIndex("TEXTO")), false);
        // Runs after the text is set, so a "-1" row still shows its label while the stored id
        // becomes "0".
        if (m_id_departamento .equals("-1")) {
            m_id_departamento = "0";
        }
    }

    private void setSpinnerTipoTrabajo(EstructuraGuellBE e) {
        m_id_tipo_trabajo= e.getId();
        spTipoTrabajo.setText(e.toString(), false);
        // For example, id 2 shows llTipoTrabajoTxt and hides llNumPresupuestoTxt, id 3 does the
        // reverse, and any other id hides both.
        switch(m_id_tipo_trabajo) {
            case 2:
                llTipoTrabajoTxt.setVisibility(View.VISIBLE);
                llNumPresupuestoTxt.setVisibility(View.GONE);
                break;
            case 3:
                llTipoTrabajoTxt.setVisibility(View.GONE);
                llNumPresupuestoTxt.setVisibility(View.VISIBLE);
                break;
            default:
                llTipoTrabajoTxt.setVisibility(View.GONE);
                llNumPresupuestoTxt.setVisibility(View.GONE);
                break;
        }
    }

    private void setSpinnerCtrlDocum(EstructuraGuellBE e) {
        m_id_ctrl_docum= e.getId();
        spCtrlDocum.setText(e.toString(), false);
        // Only id 3 shows the previous order number input; every other pick hides it.
        if (m_id_ctrl_docum == 3) {
            llNumOTAntTxt.setVisibility(View.VISIBLE);;
        } else  {
            llNumOTAntTxt.setVisibility(View.GONE);
        }
    }

    private void setSpinnerOportunidades(EstructuraGuellBE e) {
        m_id_oportunidades= e.getId();
        spOportunidades.setText(e.toString(), false);
        // Only id 4 shows the opportunity text input; every other pick hides it.
        if (m_id_oportunidades == 4) {
            llOportunidadTxt.setVisibility(View.VISIBLE);
        } else {
            llOportunidadTxt.setVisibility(View.GONE);
        }
    }

    private void setSpinnerPendFinal(EstructuraGuellBE e) {
        m_id_pend_final= e.getId();
        spPendFinal.setText(e.toString(), false);
    }

    private void setSpinnerContactoProducto(EstructuraGuellBE e) {
        m_id_contacto_producto= e.getId();
        spContactoProducto.setText(e.toString(), false);
    }

    private void setSpinnerProyecto(Cursor cursor) {
        // Both columns are looked up by name with getColumnIndexOrThrow. Unlike the other
        // handlers, setText here is called without the false argument.
        m_id_proyecto = cursor.getInt(cursor.getColumnIndexOrThrow("ID"));
        spProyecto.setText(cursor.getString(cursor.getColumnIndexOrThrow("TEXTO")));
    }

    /**
     * Ids picked by the handlers above. All start at 0 or "0" until the user makes a first choice.
     */
    private int m_id_tipo_trabajo = 0;
    private int m_id_ctrl_docum = 0;
    private int m_id_oportunidades = 0;
    private int m_id_pend_final = 0;
    private int m_id_contacto_producto = 0;
    private int m_id_proyecto = 0;
    int m_OperAcompanante_ID = 0;
    /**
     * Kept as a String so the "0" mapping in setSpinnerEstadoOT can be compared with equals.
     */
    private String m_id_estado_ot="0";
    private String m_id_EstadoESM ="0";
    private String m_estado_esm_impl_paro_nuevo ="0";
    private String m_codigo_inversion ="0";
    private String m_id_Prioridad = "0";
    private int m_id_JustificacionOT=0;
    private int m_id_Solicitante=0 ;

    /**
     * Ends up as "0" whenever a "-1" row was picked.
     */
    private String m_id_departamento = "0";

}
