/*
 * Shows a list of menu options and opens the next screen for whichever option is tapped. The
 * intent extra "m_Origen" selects the list: "opcionesAvisosCorrectivo" gives notice and corrective
 * options, "opcionesESM" gives equipment options, and any other value leaves the list without an
 * adapter. The option labels come from the view model, and each tap is matched against localized
 * string resources. Before the list is built, onCreate counts the machine rows that are new or
 * have changed plate data and stores that count in a global. maquinatable is opened in onCreate
 * and closed in onDestroy.
 */
package gim.androidv2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import gim.androidv2.adapters.MySimpleArrayAdapterOpcionesEsm;
import gim.androidv2.dataaccess.AVISOSTable;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActListOpcionesViewModel;

import java.util.ArrayList;

/**
 * <b>ActListOpciones</b>
 * </b><br/>
 * <p>
 * Esta clase se encarga de mostrar una lista de opciones (avisos/correctivos
 * o equipos) según el origen recibido en el intent.
 * </p>
 * <br/>
 *
 *
 */
public class ActListOpciones extends ActivityGIM {
    /**
     * Tag para el Logger.
     */

    private static final String CLASS_NAME = ActListOpciones.class.getSimpleName();
    /**
     * Built with the activity as context before onCreate runs, so it is only opened in onCreate
     * and closed again in onDestroy.
     */
    MAQUINATable maquinatable = new MAQUINATable(this);
    /**
     * Application context, kept for the attachment table used in the equipment branch.
     */
    private Context m_context;
    /**
     * Bound in bindControls, which must run before cargarOpciones attaches the adapter and click
     * listener.
     */
    private ListView lv_idioma;
    private ActListOpcionesViewModel actListOpcionesViewModel;

    /*===================================================================
     * 						Métodos heredados de Activity
     *===================================================================
     */

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void bindControls() {
        lv_idioma = findViewById(R.id.lv_idioma);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.m_context = getApplicationContext();
        setContentView(R.layout.lista_idiomas_cuerpo);

        bindControls();
        // The view model is scoped to this activity, so the origin set here is what cargarOpciones
        // reads back.
        actListOpcionesViewModel = new ViewModelProvider(this).get(ActListOpcionesViewModel.class);
        actListOpcionesViewModel.setOrigen(getIntent().getStringExtra("m_Origen"));

        maquinatable.open();
        // Selects machines with a nonzero ID_NOU or with UPDATE_MATRIC = 1; only the row count is
        // kept in the global, so the cursor is closed at once.
        Cursor cEsm = maquinatable
                .fetchWhere(" ID_NOU != 0 OR UPDATE_MATRIC = 1 ");
        ValoresGenerales.num_Esm_Sin_Sincronizar = cEsm.getCount();
        cEsm.close();
        // Must follow bindControls and setOrigen, because it reads both the list view and the
        // origin.
        cargarOpciones();
    }


    /**
     * clickbtnSalir
     *
     * @param v actual View
     */
    public void clickbtnSalir(final View v) {
        // A failure while finishing is logged and shown as a long toast instead of being thrown.
        try {
            finish();
        } catch (Exception e) {
            logger.debug("ActListOpciones - clickbtnSalir");
            logger.debug(FunctionsUtil.getExceptionInfoToLog(e));
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  "
                    + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Turns the view model's option list into a String array for the adapter, then installs a
     * click listener specific to the origin. Every branch of the listener finishes this activity
     * after it starts the next one, so the options list does not stay on the back stack.
     */
    private void cargarOpciones() {

        ArrayList<String> arrayOpcionesMostrar = actListOpcionesViewModel.getOpcionesAMostrar();
        // Case-insensitive match, so "OPCIONESAVISOSCORRECTIVO" also selects this branch.
        if (actListOpcionesViewModel.getOrigen().equalsIgnoreCase("opcionesAvisosCorrectivo")) {

            try {
                String[] opciones = new String[arrayOpcionesMostrar.size()];
                arrayOpcionesMostrar.toArray(opciones);
                MySimpleArrayAdapterOpcionesEsm adapter = new MySimpleArrayAdapterOpcionesEsm(this, opciones);
                lv_idioma.setAdapter(adapter);
                lv_idioma.setClickable(true);
                lv_idioma.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(final AdapterView<?> adapter, final View v, final int position, final long id) {
                        // The listener passes on the label text, not the position, so option order
                        // does not affect which screen opens.
                        SeleccionItem(adapter.getAdapter().getItem(position).toString());
                    }

                    ;

                    private void SeleccionItem(String s) {


                        // Labels must equal the resource text exactly; "correctivo" and
                        // "siniestro" share one creation screen.
                        if (s.equals(getString(R.string.msj_correctivo)) ||  s.equals(getString(R.string.str_siniestro_m))) {
                            //1.- Nuevo correctivo o siniestro
                            ValoresGenerales.resultadoNFC = "";
                            // The global NFC result is cleared just before this line, so the
                            // creation screen does not reuse a previous scan.
                            Intent intent = new Intent(ActListOpciones.this, ActCrearManten.class);
                            startActivity(intent);
                            finish();
                            //2.- Aviso
                        } else if (s.equals(getString(R.string.str_aviso))) {
                            // Defaults to true, so only the LUCTA customer check can block the
                            // notice screen.
                            boolean bEntramos = true;
                            if (ValoresGenerales.isCustomerLUCTA()) {
                                AVISOSTable avisosTable = new AVISOSTable(ValoresGenerales.appContext);
                                avisosTable.open();
                                // Counts the pending notices of the logged-in user. Single quotes
                                // are doubled so the name stays inside the SQL literal; for
                                // example O'Neil becomes 'O''Neil'.
                                Cursor c = avisosTable.getNumeroAvisosPendientes("nom_usuario = '"
                                        + String.valueOf(ValoresGenerales.beanUsuario.user).replace("'", "''") + "'");
                                int qnt = FunctionsUtil.safeCursorGetValueInt(c, "qnt");

                                // The limit counts as reached when it is less than or equal to the
                                // count; with limite_avisos 5, a count of 5 blocks and a count of
                                // 4 allows.
                                boolean bExcedido = (ValoresGenerales.beanUsuario.limite_avisos <= qnt);

                                avisosTable.close();
                                if (bExcedido) {
                                    Toast.makeText(ValoresGenerales.appContext, R.string.msj_excedido_numero_avisos, Toast.LENGTH_LONG).show();
                                    bEntramos = false;
                                } else {
                                    bEntramos = true;
                                }
                            }
                            if (bEntramos) {
                                // The nuevaEdicionOT option chooses between the two notice
                                // editors.
                                Intent intent = ValoresGenerales.options.nuevaEdicionOT ? new Intent(
                                        ActListOpciones.this,
                                        ActNoticeActivity.class) : new Intent(
                                        ActListOpciones.this,
                                        ActAviso.class);

                                startActivity(intent);
                            }
                            // Runs whether or not the notice screen opened, so when the limit is
                            // reached the user sees the toast and the list closes.
                            finish();
                        }
                        // A separate if, not else-if, so this label is also checked after the
                        // branches above have run.
                        if (s.equals(getString(R.string.msj_correctivo_desde_tarea_correctiva))) {
                            Intent intent = new Intent(ActListOpciones.this, ActCreateCorrectiveFromTask.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                });
            } catch (Exception ex) {
                // Setup errors are only printed, and the list is left without a working listener.
                ex.printStackTrace();
            }
        } else if (actListOpcionesViewModel.getOrigen().equalsIgnoreCase("opcionesESM")) {
            try {
                // Only the equipment branch changes the title.
                setTitle(R.string.str_alt_esm_d);
                String[] opciones = new String[arrayOpcionesMostrar.size()];
                arrayOpcionesMostrar.toArray(opciones);
                MySimpleArrayAdapterOpcionesEsm adapter = new MySimpleArrayAdapterOpcionesEsm(this, opciones);
                lv_idioma.setAdapter(adapter);
                lv_idioma.setClickable(true);
                lv_idioma.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(final AdapterView<?> adapter, final View v, final int position, final long id) {
                        SeleccionItem(adapter.getAdapter().getItem(position).toString());
                    }

                    ;

                    private void SeleccionItem(String s) {
                        if (s.equals(getString(R.string.str_alt_nuevo_esm))) {

                            // Removes stored attachment rows of type "equipo" before the creation
                            // screen opens, so attachments left from an earlier creation are gone.
                            DOCUMENTOADJUNTOTable documentoAdjuntoTable = new DOCUMENTOADJUNTOTable(m_context);
                            documentoAdjuntoTable.open();
                            documentoAdjuntoTable.deleteTipo("equipo");
                            documentoAdjuntoTable.close();

                            //Abre la opción de crear equipo
                            Intent intent = ValoresGenerales.options.nuevaEdicionOT ? new Intent(
                                    ActListOpciones.this,
                                    ActAssetActivity.class) : new Intent(
                                    ActListOpciones.this,
                                    ActCrearEquipo.class);
                            startActivity(intent);
                            finish();

                        } else if (s.equals(getString(R.string.str_alt_listar_esm)) || s.equals(getString(R.string.str_alt_listaver_esm))) {
                            //Si se ha pulsado en Listar equipos se abre el formulario de búsqueda
                            Intent intent = new Intent(
                                    ActListOpciones.this,
                                    ActAssetSearch.class);
                            // The search screen receives an empty contract id and "ActMenu" as the
                            // caller name.
                            intent.putExtra("Contrato_ID", "");
                            intent.putExtra("nombredelintent", "ActMenu");

                            // Exactly one of the two mode extras is set: EDITANDO_ESM when
                            // editar_equipo is 1, and CONSULTA_ESM otherwise.
                            if (ValoresGenerales.options.editar_equipo == 1) {
                                intent.putExtra("EDITANDO_ESM", "EDITANDO_ESM");
                            } else {

                                intent.putExtra("CONSULTA_ESM", "CONSULTA_ESM");
                            }

                            startActivity(intent);
                            finish();
                        }
                        if (s.equals(getString(R.string.str_alt_esm_no_sincronizados))) {
                            //Si se ha pulsado en Listar equipos no sincronizados
                            Intent intent = new Intent(
                                    ActListOpciones.this,
                                    ActUnsynchronizedAssetList.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {

        // Back only closes this screen; the superclass handler is not called.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the table that onCreate opened.
        if (null != maquinatable)
            maquinatable.close();
    }

}
