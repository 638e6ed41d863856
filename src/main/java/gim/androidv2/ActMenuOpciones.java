/*
 * Builds a menu of option labels for the screen named in the "Activity" extra and shows it in a
 * list, and returns the tapped label to the caller as "opcionSeleccionada" with RESULT_OK.
 * onCreate reads the intent extras, binds and configures the views, then fills the list through
 * opcionesHome. Which entries appear, and in what order, depends on the caller's name, the order
 * type, the machine id, and the shared ValoresGenerales option flags, customer checks and offline
 * mode. The caller gets back the localized text itself, so it has to compare the result against
 * the same string resources.
 */
package gim.androidv2;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import gim.androidv2.adapters.MySimpleArrayAdapter;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;

public class ActMenuOpciones extends ActivityGIM
{

    protected final static String CLASS_NAME=" ActMenuOpciones";
    RelativeLayout rl_frame;
    Spinner sp_filtro_ot;
    ListView lv_ot;
    /**
     * These four fields hold the caller's extras and are overwritten by getDataFromIntents before
     * opcionesHome reads them.
     */
    String activityName="";
    String tipodeot="";
    String Contrato_ID="";
    int IdMaquina=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listaots);

        // This must run before opcionesHome, because every menu branch depends on activityName,
        // tipodeot or IdMaquina.
        getDataFromIntents();
        bindControls();
        setViews();

        // Entries are displayed in the order opcionesHome appends them; the list is copied into an
        // array for the adapter.
        ArrayList<String> list = new ArrayList<String>();
        opcionesHome(list);

        String[] values = new String[list.size()];
        list.toArray(values);

        MySimpleArrayAdapter adapter = new MySimpleArrayAdapter(this, values);
        lv_ot.setAdapter(adapter);
        lv_ot.setClickable(true);
        lv_ot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int postition, long id) {
                // The item's display string is what gets passed on, not its position or an id.
                SeleccionItem( ((ListAdapter) arg0.getAdapter()).getItem(postition).toString());
            }

            // Sets the chosen label as the result and closes the screen, so the caller receives it
            // in its activity-result callback.
            private void SeleccionItem(String opcion) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("opcionSeleccionada", opcion);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
    }

    @Override
    protected void bindControls()
    {
        // This has to run before setViews, which hides the spinner bound here.
        rl_frame = findViewById(R.id.rl_frame);
        sp_filtro_ot = findViewById(R.id.sp_filtro_ot);
        lv_ot = findViewById(R.id.lv_ot);
    }

    private void getDataFromIntents(){
        activityName=getIntent().getStringExtra("Activity");
        tipodeot=getIntent().getStringExtra(ValoresGenerales.isTipoOt);
        Contrato_ID=getIntent().getStringExtra("Contrato_ID");
        // A missing extra leaves 0, and opcionesHome treats that as equipment not yet saved.
        IdMaquina=getIntent().getIntExtra("IdMaquina",0);
    }

    private void setViews(){
        // The shared listaots layout carries a filter spinner that this menu does not use.
        sp_filtro_ot.setVisibility(View.GONE);
        setTitle(getString(R.string.str_menu_opciones));
    }

    /**
     * The caller blocks are independent ifs that follow the basic-edit block, so with
     * op_edicion_basico == 1 the basic-edit entry always comes first. For example,
     * ActControlPresencia with that flag yields exactly two entries, presence control then
     * history, and nothing else.
     */
    private void opcionesHome(ArrayList<String> list){
        if (ValoresGenerales.options.op_edicion_basico == 1){
            //Caso especial Control de presencias
            if (activityName.equals("ActControlPresencia")){
                list.add(getString(R.string.str_alt_control_de_presencia));
                list.add(getString(R.string.str_alt_historial));
            }else{
                list.add(getString(R.string.str_edicion_basica));
            }
        }

        if (activityName.equals("ActAviso")){
            //Documentos adjuntos
            if(ValoresGenerales.options.op_documentos_adjuntos == 1)
            {
                validaMostrarDocumentosAdjuntos(list);
            }

            // The request-data entry needs the extra keyed by that string resource to be present
            // and true; a missing extra counts as false.
            if (ValoresGenerales.isCustomerSACYR() && getIntent().hasExtra(getString(R.string.str_alt_datos_solicitud))
                    && getIntent().getBooleanExtra(getString(R.string.str_alt_datos_solicitud), false))
                list.add(getString(R.string.str_alt_datos_solicitud));
        }

        if (activityName.equals("ActMantenEdit")){
            if (ValoresGenerales.options.op_trabajos==1)
                list.add(getString(R.string.str_alt_trabajos));
            if (ValoresGenerales.options.op_materiales==1)
                list.add(getString(R.string.str_alt_materiales));
            // History is left out for CONDUCTIVOS and GRUPO DE PREVENTIVOS order types even when
            // op_historial_esm is 1.
            if (ValoresGenerales.options.op_historial_esm==1 && !tipodeot.equals("CONDUCTIVOS") && !tipodeot.equals("GRUPO DE PREVENTIVOS"))
                list.add(getString(R.string.str_alt_historial));
            if (ValoresGenerales.options.op_riesgos_laborales==1)
                list.add(getString(R.string.str_alt_risgos_laborales));
            if (ValoresGenerales.options.op_datos_tecnicos==1)
                list.add(getString(R.string.str_alt_datos_tecnicos));
            // Client and contract data are offered only when the app is not in offline mode.
            if(ValoresGenerales.options.op_datos_cliente && !ValoresGenerales.modoOffline)
                list.add(getString(R.string.str_datos_cliente));
            if(ValoresGenerales.options.op_datos_centro && !ValoresGenerales.modoOffline)
                list.add(getString(R.string.str_datos_contrato));
            if(ValoresGenerales.options.op_documentos_adjuntos==1)
            {
                validaMostrarDocumentosAdjuntos(list);
            }
            // Checklist is added for every ActMantenEdit call, whatever the flags are.
            list.add(getString(R.string.str_alt_checklist));
            if (ValoresGenerales.options.op_sintoma_causa_solucion==1){
                // For the ACCIONA customer variants, symptom-cause-solution appears only on
                // CORRECTIVO NUEVO or CORRECTIVOS orders; for any other customer the
                // op_sintoma_causa_solucion flag alone decides.
                if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() ||
                        ValoresGenerales.isCustomerACCIONA_MEXICO()){
                    if (tipodeot.equals("CORRECTIVO NUEVO") || tipodeot.equals("CORRECTIVOS"))
                        list.add(getString(R.string.str_alt_sintoma_causa_solucion));
                }else
                    list.add(getString(R.string.str_alt_sintoma_causa_solucion));
            }
            // One flag adds two consecutive entries, EPIs and tools.
            if (ValoresGenerales.options.op_epic==1) {
                list.add(getString(R.string.str_alt_epics));
                list.add(getString(R.string.str_alt_herramientas));
            }
            if (ValoresGenerales.options.op_Contadores==1) {
                list.add(getString(R.string.str_alt_contadores));
            }
            // Services appears if any one of these three settings is enabled.
            if (ValoresGenerales.options.op_Servicios == 1 || ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad) {
                list.add(getString(R.string.str_alt_servicios));
            }
            if (ValoresGenerales.options.op_tiempo_de_parada==1){
                list.add(getString(R.string.str_alt_tiempo_de_paro));
            }
            if (ValoresGenerales.isCustomerGEINSTAL() || ValoresGenerales.isCustomerAGENOR_ALL() ||
                    ValoresGenerales.isCustomerASEF()){
                list.add(getString(R.string.str_alt_enviar_ot_email));
            }
            // Request data requires both that offline mode is off and that
            // FunctionsUtil.isOnline() reports a connection.
            if(ValoresGenerales.isCustomerSACYR() && !ValoresGenerales.modoOffline && FunctionsUtil.isOnline())
            {
                list.add(getString(R.string.str_alt_datos_solicitud));
            }
            if (ValoresGenerales.options.op_sustitucion_esm && !tipodeot.equals("CONDUCTIVOS") && !tipodeot.equals("GRUPO DE PREVENTIVOS"))
                list.add(getString(R.string.str_alt_sustitucion_esm));
            // Instructions is always the last ActMantenEdit entry.
            list.add(getString(R.string.str_alt_instrucciones));
        }

        // Characteristics is always offered; the remaining entries need IdMaquina > 0, meaning the
        // equipment already exists.
        if (activityName.equals("ActCrearEquipo")){
            list.add(getString(R.string.str_alt_caracteristicas));

            if (IdMaquina>0) {
                list.add(getString(R.string.str_alt_historial));
                // Unlike the other callers, this path does not check op_documentos_adjuntos and
                // depends only on the user's docenweb value.
                validaMostrarDocumentosAdjuntos(list);

                if (ValoresGenerales.options.op_datos_tecnicos == 1) {
                    list.add(getString(R.string.str_alt_datos_tecnicos));
                }

                //COMPONENTES
                list.add(getString(R.string.str_alt_componentes));

                //DESPIECES
                list.add(getString(R.string.str_alt_despiece));
            }
        }
    }

    /**
     * Adds the attachments entry only when the current user's docenweb is 1; any option-flag check
     * is left to the caller.
     */
    private void validaMostrarDocumentosAdjuntos(ArrayList<String> list) {
        if (ValoresGenerales.beanUsuario.docenweb == 1) {
            list.add(getString(R.string.str_alt_doc_adjuntos));
        }
    }

}
