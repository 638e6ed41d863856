/*
 * An Android activity whose menu opens, saves, stops, resumes, closes, sends, prints or deletes
 * the record named by the IdManten intent extras. prepareMenuOptions shows either a check-list
 * filter menu or the standard action menu, depending on ir_check_list and the customer.
 * onOptionsItemSelected and onBackPressed are both gated by verificar_epic when op_valida_epi is
 * 1. The table helpers and cursors held in fields are released in onDestroy, which also clears the
 * shared NFC state in ValoresGenerales.
 */
package gim.androidv2;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import gim.androidv2.dataaccess.DEPARTAMENTOTable;
import gim.androidv2.dataaccess.EPI_MANTENTable;
import gim.androidv2.dataaccess.ESTADO_OTTable;
import gim.androidv2.dataaccess.FPRIORTable;
import gim.androidv2.dataaccess.FSTPLANTTable;
import gim.androidv2.dataaccess.IMPLICAPAROESTADOESMTable;
import gim.androidv2.dataaccess.INVERSIONTable;
import gim.androidv2.dataaccess.JUSTIFICACION_OTTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.OPERACOMPANANTETable;
import gim.androidv2.dataaccess.OPERARISTable;
import gim.androidv2.dataaccess.OTDETENIDATable;
import gim.androidv2.dataaccess.PROYECTOTable;
import gim.androidv2.dataaccess.SCS_MANTENTable;
import gim.androidv2.dataaccess.SOLICITANTETable;
import gim.androidv2.dataaccess.TARIFA_TIPO_HORATable;
import gim.androidv2.dataaccess.TIPO_HORATables;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.presenters.NFCPresenter;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.view.ListViewGroupAdapter;

public class ActMantenEdit extends ActivityGIM implements NFCView {
    ListView lvMnEpic;
    /**
     * Starts false and is only set true by setVariableCheck; prepareMenuOptions reads it to pick
     * the check-list menu over the standard one.
     */
    boolean ir_check_list=false;
    /**
     * These cursors may stay null; onDestroy closes each one only if it is non-null, and closes
     * the justification, solicitante and proyecto cursors only for their matching customer.
     */
    Cursor cfstplant,cinversion,cestado_ot,cEpi_manten,ctipo_hora,cdepartamento,cjustificacionOT,cSolicitante,cProyecto,ctarifa_tipo_hora,cot_detenida;
    /**
     * initFromIntent fills these from the same extras as m_IdManten and m_nIdManten, so all four
     * start with the same pair of values.
     */
    protected int IdManten_regreso=0;protected int _IdManten_regreso=0;
    protected int m_IdManten = 0,m_nIdManten=0;
    /**
     * The helpers are built during field initialisation with this activity as their context, so
     * they exist before any lifecycle method runs; onDestroy closes them.
     */
    FSTPLANTTable fstplantTable=new FSTPLANTTable(this);INVERSIONTable inversionTable=new INVERSIONTable(this);
    ESTADO_OTTable estado_otTable=new ESTADO_OTTable(this);MANTENTable mantenTable=new MANTENTable(this);
    SCS_MANTENTable scsmantenTable=new SCS_MANTENTable(this);OTDETENIDATable ot_detenida=new OTDETENIDATable(this);
    EPI_MANTENTable epi_mantenTable=new EPI_MANTENTable(this);IMPLICAPAROESTADOESMTable implicaparoestadoesmTable=new IMPLICAPAROESTADOESMTable(this);
    OPERARISTable operarisTable=new OPERARISTable(this);OPERACOMPANANTETable operacompanante=new OPERACOMPANANTETable(this);
    DEPARTAMENTOTable departamentoTable =new DEPARTAMENTOTable(this);PROYECTOTable proyectoTable=new PROYECTOTable(this);
    FPRIORTable fpriorTable=new FPRIORTable(this);TIPO_HORATables tipo_horatable=new TIPO_HORATables(this);
    TARIFA_TIPO_HORATable tarifa_tipo_horatable=new TARIFA_TIPO_HORATable(this);JUSTIFICACION_OTTable justificacion_otTable=new JUSTIFICACION_OTTable(this);
    /**
     * Stays false unless the launching intent carries an EXIT_EDICION_BASICA extra.
     */
    SOLICITANTETable solicitanteTable=new SOLICITANTETable(this);private boolean EXIT_EDICION_BASICA =false;
    int contenido_multimedia=0;

    protected NFCPresenter mNFCPresenter;
    /**
     * A one-way switch: nothing shown here resets ir_check_list to false.
     */
    public void setVariableCheck(){
        ir_check_list=true;
    }

    /**
     * Every item ID looked up here must exist in the inflated menu, because each result is used
     * without a null check.
     */
    private void prepareMenuOptions(Menu menu1) {
        MenuItem mnuCerrarOt= menu1.findItem(R.id.mnu_cerrar_ot);
        MenuItem mnuCerrarEnviar= menu1.findItem(R.id.mnu_cerrar_enviar);
        MenuItem mnuAbrirOt=menu1.findItem(R.id.mnu_abrir_ot);
        MenuItem mnuGuardar =menu1.findItem(R.id.mnu_guardar);
        MenuItem mnuEnviarOt=menu1.findItem(R.id.mnu_enviar_ot);
        MenuItem mnuDetenerOt=menu1.findItem(R.id.mnu_detener_ot);
        MenuItem mnuReanudarOt=menu1.findItem(R.id.mnu_reaunudar_ot);
        MenuItem mnuEliminarNuevoOt=menu1.findItem(R.id.mnu_eliminar_nuevo_ot);
        MenuItem mnuPdaAPda=menu1.findItem(R.id.mnu_pda_a_pda);
        MenuItem mnuImprimirOt=menu1.findItem(R.id.mnu_imprimir_ot);
        MenuItem mnuCrearCorrectivo=menu1.findItem(R.id.mnu_crear_correctivo);
        //CHECK LIST OPERACIONES
        MenuItem mnu_marcarestados=menu1.findItem(R.id.mnu_marcarestados),mnu_checlist_actualizar=menu1.findItem(R.id.mnu_checlist_actualizar),
                mnuFiltroEstado=menu1.findItem(R.id.mnu_filtroEstdo),mnuFiltroMatricula=menu1.findItem(R.id.mnu_filtromatricula),
                mntFiltroDni=menu1.findItem(R.id.mnu_filtrodni),mntArbolDepartamental=menu1.findItem(R.id.mnu_arbol_departamental),
                mntArbolFuncional=menu1.findItem(R.id.mnu_arbol_funcional),mntDesactivarFiltro=menu1.findItem(R.id.mnu_desactivarfiltro);

        // GEF customers always get the standard menu, even after setVariableCheck.
        if (ir_check_list && !ValoresGenerales.isCustomerGEF()){
            mnu_marcarestados.setVisible(true);
            // The update item is hidden in both branches.
            mnu_checlist_actualizar.setVisible(false);
            mnuFiltroEstado.setVisible(true);
            mnuFiltroMatricula.setVisible(true);
            // REVENGA customers see a different title on the same filter item.
            mnuFiltroMatricula.setTitle(this.getString(ValoresGenerales.isCustomerREVENGA()?R.string.str_filtro_matricula_revenga:R.string.str_filtro_esm));
            mntFiltroDni.setVisible(true);
            mntArbolDepartamental.setVisible(true);
            mntArbolFuncional.setVisible(true);
            mntDesactivarFiltro.setVisible(true);
            //DESHABILITO LOS DEMAS ITEMS
            mnuCerrarOt.setVisible(false);
            mnuCerrarEnviar.setVisible(false);
            mnuAbrirOt.setVisible(false);
            mnuGuardar.setVisible(false);
            mnuEnviarOt.setVisible(false);
            mnuDetenerOt.setVisible(false);
            mnuReanudarOt.setVisible(false);
            mnuEliminarNuevoOt.setVisible(false);
            mnuPdaAPda.setVisible(false);
            mnuImprimirOt.setVisible(false);
            mnuCrearCorrectivo.setVisible(false);
        }else{
            mnu_marcarestados.setVisible(false);
            mnu_checlist_actualizar.setVisible(false);
            mnuFiltroEstado.setVisible(false);
            mnuFiltroMatricula.setVisible(false);
            mntFiltroDni.setVisible(false);
            mntArbolDepartamental.setVisible(false);
            mntArbolFuncional.setVisible(false);
            mntDesactivarFiltro.setVisible(false);
            // The standard visibility rules live in itemMenuEstandard; mnuCrearCorrectivo is not
            // passed to it, so this branch leaves that item as the menu defines it.
            itemMenuEstandard(mnuCerrarOt,mnuAbrirOt,mnuGuardar,mnuEnviarOt,mnuDetenerOt,mnuReanudarOt,
                    mnuEliminarNuevoOt,mnuPdaAPda,mnuImprimirOt,mnuCerrarEnviar);
        }
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Boolean ejecuto_menu=true;int id = item.getItemId();
        // With EPI validation on, a passing check first saves the marks in the list adapter; a
        // failing check blocks every item except exit and shows a message.
        if (ValoresGenerales.options.op_valida_epi==1){
            if (verificar_epic()){
                if (lvMnEpic!=null && lvMnEpic.getAdapter()!=null){
                    ((ListViewGroupAdapter)lvMnEpic.getAdapter()).guardarMarcados();//guardo los marcados
                }}else{
                // Exit stays allowed so the user can always leave. For example, choosing save with
                // an unchecked EPI shows the message and saveOT is never called.
                if (id!=R.id.mnu_salir) {FunctionsUtil.showMessageActivity(getString(R.string.str_all_epi_must_be_checked),this);ejecuto_menu=false;}}
        }
        // sin validar los EPI no se ejecuta ninguna opcion
        if (!ejecuto_menu){return true;}
        // Returning true after a blocked action marks the event as handled. The checks below are
        // independent ifs, but since the IDs differ, at most one action runs.
        if (id==R.id.mnu_abrir_ot){openOT();}
        if (id==R.id.mnu_salir){exit();}
        if (id==R.id.mnu_guardar){saveOT();}
        if (id==R.id.mnu_detener_ot){stopOT();}
        if (id==R.id.mnu_reaunudar_ot){restartOT();}
        if (id==R.id.mnu_pda_a_pda){pdaToPda();}
        if (id==R.id.mnu_eliminar_nuevo_ot){deleteOT();}
        if (id==R.id.mnu_imprimir_ot){onPrintWorkingOrder();}
        // The toolbar home button shows the tab options rather than navigating up.
        if (id==android.R.id.home){mostrarOpcionesTab();}
        if (id==R.id.mnu_cerrar_ot){closeOT();}
        if (id==R.id.mnu_cerrar_enviar){closeAndSendOT();}
        if (id==R.id.mnu_enviar_ot){sendOT();}
        if (id==R.id.mnu_crear_correctivo){askToCreateMaintenance();}
        // Every item except the two filter IDs is also passed to the superclass. Those two return
        // false here, leaving them unhandled by this method.
        if (id!=R.id.mnu_filtro && id!=R.id.mnu_filtro_borrar){return super.onOptionsItemSelected(item);}
        return false;
    }
    @Override
    public void onUserInteraction() {super.onUserInteraction();}
    @Override
    protected void onPause() {super.onPause();if(mNFCPresenter != null) {mNFCPresenter.disableForegroundDispatch(); }}
    @Override
    protected void onDestroy() {
        // Each cursor is closed before its table helper.
        super.onDestroy();if (cfstplant!=null){cfstplant.close();}if (fstplantTable!=null){fstplantTable.close();}if (cinversion!=null){cinversion.close();}if (inversionTable!=null){inversionTable.close();}if (cestado_ot!=null){cestado_ot.close();}if (estado_otTable!=null){estado_otTable.close();}
        if (cEpi_manten!=null){cEpi_manten.close();}if (epi_mantenTable!=null){epi_mantenTable.close();}if (operarisTable!=null){operarisTable.close();}if (operacompanante!=null){operacompanante.close();}
        if (implicaparoestadoesmTable!=null){implicaparoestadoesmTable.close();}if (mantenTable!=null){mantenTable.close();}if (ctarifa_tipo_hora!=null){ctarifa_tipo_hora.close();}if (tarifa_tipo_horatable!=null){tarifa_tipo_horatable.close();}
        if (scsmantenTable!=null){scsmantenTable.close();}if (cdepartamento!=null){cdepartamento.close();}if (departamentoTable !=null){departamentoTable.close();}if (cot_detenida!=null){cot_detenida.close();}
        if (ot_detenida!=null){ot_detenida.close();}if (ctipo_hora!=null){ctipo_hora.close();}if (tipo_horatable!=null){tipo_horatable.close();}if(fpriorTable!=null){fpriorTable.close();}
        // These resources are customer-specific and are only closed when the matching customer
        // flag is true.
        if(ValoresGenerales.isCustomerEROM()){if(cjustificacionOT!=null){cjustificacionOT.close();}if(justificacion_otTable!=null){justificacion_otTable.close();}}
        if(ValoresGenerales.isCustomerChocoValor()){if(cSolicitante!=null){cSolicitante.close();}if(solicitanteTable!=null){solicitanteTable.close();}}
        if (ValoresGenerales.isCustomerENFRIO()){if(cProyecto!=null){cProyecto.close();}if (proyectoTable!=null){proyectoTable.close();}}
        // Clears the NFC result and reader flag held in the static ValoresGenerales, so the next
        // screen does not see a read from this one.
        ValoresGenerales.resultadoNFC ="";ValoresGenerales.lectorNFC =false;
    }
    @Override
    public void onBackPressed() {if (ValoresGenerales.options.op_valida_epi==0 || (ValoresGenerales.options.op_valida_epi==1 && verificar_epic())){goBack();}
    else{FunctionsUtil.showMessageActivityAndFinishActivity(R.string.msj_seguro_salir,this);}}

    /**
     * Missing ID extras leave every ID field at 0.
     */
    private void initFromIntent(){
        m_IdManten = getIntent().getIntExtra("IdManten", 0);
        m_nIdManten = getIntent().getIntExtra("_IdManten",0);IdManten_regreso=getIntent().getIntExtra("IdManten", 0);_IdManten_regreso=getIntent().getIntExtra("_IdManten", 0);
        // The try covers only the multimedia count and the exit flag; if either read throws,
        // contenido_multimedia falls back to 0 and EXIT_EDICION_BASICA keeps its current value.
        try{contenido_multimedia=getIntent().getIntExtra("contenido_multimedia", 0);if(getIntent().hasExtra("EXIT_EDICION_BASICA")){EXIT_EDICION_BASICA=getIntent().getBooleanExtra("EXIT_EDICION_BASICA", false);}}
        catch (Exception e){ contenido_multimedia=0; }
    }
}
