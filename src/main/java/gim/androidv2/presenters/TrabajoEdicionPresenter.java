package gim.androidv2.presenters;

import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import gim.androidv2.ActManoDeObra;
import gim.androidv2.ActManoDeObraAceuve;
import gim.androidv2.ActWorkDetailEdit;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.DetalleHoperBL;
import gim.androidv2.businessentities.CentroCosteBE;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.businessentities.Hoper_DeleteBE;
import gim.androidv2.businessentities.TipoHoraBE;
import gim.androidv2.dataaccess.ACTIVIDAD_DESARROLLADATable;
import gim.androidv2.dataaccess.CENTROCOSTETable;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.HOPER_DELETETable;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;

/**  Presenter que se encarga de realizar las operaciones necesarias cuando se quiere editar una mano de obra*/
public class TrabajoEdicionPresenter extends TrabajoPresenter
{
    /**
     * The record being edited. It is only assigned in cargarDatos, and every other method here
     * reads it without a null check, so cargarDatos must succeed first.
     */
    private HoperBE mManoDeObra;
    /**
     * Copied from the record and written back only for OPERARIO entries, in
     * anadirDatosPersonalizadosManoDeObra.
     */
    private int mKilometros = 0;
    private int mTipoTrabajoGeinstal = 0;

    /**
     * These match mTipoManoDeObra and HoperBE.tipo. The empresa and external-worker presenters set
     * 1 and 2 as literals, so the values must stay in step.
     */
    private static final int OPERARIO = 0;
    private static final int EMPRESA = 1;
    private static final int OPER_EMP = 2;

    public TrabajoEdicionPresenter(ActManoDeObra pView, Intent pIntent)
    {
        super(pView, pIntent);
    }

    @Override
    public void cargarDatos()
    {
        // The base load runs before the record is read, so the record values assigned afterwards
        // are the ones that remain.
        super.cargarDatos();

        Cursor dataManoDeObra = null;

        HOPERTable tablaHoper = null;

        try
        {
            tablaHoper  = new HOPERTable(mView);

            if (tablaHoper.open())
            {
                // The row is looked up by local row id. Any exception here, including a missing
                // row, ends in the generic binding message. The cursor and table are still closed
                // in finally.
                dataManoDeObra = tablaHoper.fetchUnique(mHoperRowId);

                mManoDeObra = new HoperBE(dataManoDeObra);

                // Fields must be filled before mostrarDatosDeManoDeObra, which reads the type,
                // date and times from them.
                cargarDatosManoDeObra();

                mostrarDatosDeManoDeObra(dataManoDeObra);
            }
        }
        catch (Exception e)
        {
            mView.mostrarMensaje(mView.getString(R.string.str_error_binding_data));
        }
        finally
        {
            if (dataManoDeObra != null)
                dataManoDeObra.close();

            if (tablaHoper != null)
                tablaHoper.close();
        }
    }

    private void cargarDatosManoDeObra()
    {
        /*Se cargan las variables con los datos de la mano de obra*/
        mTipoManoDeObra = mManoDeObra.tipo;
        // obtenerTipoDeHoraPreseleccionada returns mTipoHora, so it must be set before
        // cargarTiposDeHora runs below.
        mTipoHora = mManoDeObra.tipohora;
        mKilometros = mManoDeObra.kilometros;
        mObservaciones = mManoDeObra.observaciones;
        mTiempoDesplazamiento = mManoDeObra.min_desplazamiento;
        mTipoTrabajoGeinstal = mManoDeObra.tipo_trabajo;
        mFecha = mManoDeObra.getDateAndTotalTime();
        mTiempoTotal = mManoDeObra.getDateAndTotalTime();
        mTiempoFin = mManoDeObra.getFinishedOn();
        mTiempoInicio = mManoDeObra.getStartedOn();
        mProyecto = mManoDeObra.id_proyecto;
        mTipoTrabajoAceuve = mManoDeObra.id_tipo_trabajo;
        mFacturable = mManoDeObra.facturable;
        mActividadDesarrollada = mManoDeObra.id_actividad_desarrollada;

        /*Se cargan los tipos de horas del operario*/
        cargarTiposDeHora(mManoDeObra.operario);

        if (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF())
        {
            /*Se coge la tarifa de la mano de obra y se preselecciona*/
            try
            {
                // The rate is stored as text. A null, empty or non-numeric value throws here and
                // falls back to rate 0.
                mTarifa = Integer.parseInt(mManoDeObra.tarifa);
            }
            catch (Exception e)
            {
                mTarifa = 0;
            }

            /*Se cargan las tarifas de forma personalizada*/
            cargarTarifas();
        }

        if (ValoresGenerales.isCustomerCorreos())
            mCoste0 = mManoDeObra.coste_0;
    }

    /**
     * Time fields are editable unless hoper_auto_timer is exactly "1". A null value counts as
     * editable.
     */
    private void mostrarDatosDeManoDeObra(Cursor dataManoDeObra)
    {
        /*Desactiva todos los tipos de mano de obra*/
        mView.desactivarTiposManoDeObra(mTipoManoDeObra);

        /*Se pone el operario que tiene la mano de obra*/
        agregarManoDeObra(dataManoDeObra);

        /*Se pone la fecha*/
        mView.mostrarFecha(FunctionsUtil.dateToString(mFecha));

        /*Se ponen los tiempos y si estan editables o no*/
        mView.mostrarYActivarControladoresDeTiempos(FunctionsUtil.dateToTimeString(mTiempoTotal),
                FunctionsUtil.dateToTimeString(mTiempoInicio),
                FunctionsUtil.dateToTimeString(mTiempoFin),
                mManoDeObra.hoper_auto_timer == null || !mManoDeObra.hoper_auto_timer.equals("1"));

        /*Para ciertos clientes, se muestran las observaciones introducidas previamente*/
        if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerOSBORNE()
                || ValoresGenerales.isCustomerParaisoPeru() || ValoresGenerales.isCustomerGUISSONA())
            mView.mostrarObservaciones(mObservaciones);

        /*Si el cliente es Telefonica, se muestra el tiempo desplazamiento*/
        if (ValoresGenerales.isCustomerTELEFONICA())
            mView.mostrarTiempoDesplazamiento(mManoDeObra.getTiempoDesplazamiento());

        /*Si el cliente es Geinstal, se pone el tipo de trabajo cargado*/
        if (ValoresGenerales.isCustomerGEINSTAL() && (mTipoManten == 5 || mTipoManten == 6))
            mView.mostrarTipoTrabajo (mTipoTrabajoGeinstal == 0);

        /*Se cargan los Kilometros si estan activados*/
        if (ValoresGenerales.options.Trabajo_Kilometros == 1)
            mView.mostrarKilometros(String.valueOf(mKilometros));

        /*Se cargan los datos del cliente personalizado (ya sea Aceuve o Streich)*/
        if (ValoresGenerales.isCustomerACEUVE() || ValoresGenerales.isCustomerSTREICH())
            mView.establecerVisibilidadDatosPersonalizadosCliente(mManoDeObra,mContrato);

        // Cost value is only shown for the same customer check that loaded mCoste0 in
        // cargarDatosManoDeObra.
        if (ValoresGenerales.isCustomerCorreos())
            mView.mostrarCoste0(mCoste0);
    }

    @Override
    public void establecerVisibilidadMenu(Menu pMenu)
    {
        super.establecerVisibilidadMenu(pMenu);
        // The accept button is always shown while editing. This assumes the menu defines
        // R.id.accept, because findItem returns null otherwise.
        MenuItem accept_btn = pMenu.findItem(R.id.accept);
        accept_btn.setVisible(true);
    }

    /**
     * crearManoDeObra runs only after the user confirms. The null cancel action means declining
     * does nothing.
     */
    @Override
    public void guardar()
    {
        /*Si se pulsa en el boton de guardar, se guarda la mano de obra*/
        FunctionsUtil.showMessageActivity(mView.getString(R.string.str_desea_guardar_cambios),
                mView,
                this::crearManoDeObra,
                null);
    }

    @Override
    public boolean viabilidadEliminarManoDeObra()
    {
        // Rows with nou 123 can be deleted unless they are auto-timed (hoper_auto_timer "1").
        // Other rows can be deleted only for the listed customer checks.
        return (mManoDeObra.nou == 123 && !"1".equals(mManoDeObra.hoper_auto_timer)) ||
                ((mManoDeObra.nou != 123 &&
                (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() ||
                ValoresGenerales.isCustomerSRG_GLOBAL() || ValoresGenerales.isCustomerLUCTA() ||
                ValoresGenerales.isCustomerEROM())));
    }

    @Override
    public void eliminarManoDeObra()
    {
        /*Elimina la mano de obra y la añade a la tabla de borrados*/
        HOPERTable tablaHoper = new HOPERTable(mView);
        if (tablaHoper.open())
        {
            // The local row is removed first, and its result is what finalizar receives. The
            // deletion-table insert below does not affect it.
            boolean deletedMantenObra = tablaHoper.deleteUnique(mHoperRowId);
            tablaHoper.close();

            // Only rows with nou other than 123 are recorded in HOPER_DELETE, using the record id
            // and the manten id.
            if (mManoDeObra.nou != 123)
            {
                HOPER_DELETETable tablaHoperDel = new HOPER_DELETETable(mView);
                if (tablaHoperDel.open())
                {
                    tablaHoperDel.create(new Hoper_DeleteBE(mManoDeObra.id, mMantenId));
                    tablaHoperDel.close();
                }
            }

            // Reached only when the table opened. If it does not open, nothing is deleted and the
            // screen stays.
            finalizar(deletedMantenObra);
        }
    }

    @Override
    public void agregarManoDeObra(Cursor data)
    {
        /*Metodo que se llama cuando se ha cargado un operario o empresa de mano de obra que
        * se muestra como un Chip en la vista*/
        final Chip chip = new Chip(mView);
        // The chip is built in code rather than inflated. Its close icon is hidden, so the edited
        // worker cannot be removed from the list.
        chip.setChipDrawable(ChipDrawable.createFromResource(mView, R.xml.chip_style));
        chip.setTextAppearanceResource(R.style.ChipTextAppearance);
        chip.setText(mManoDeObra.nom);
        chip.setCloseIconVisible(false);

        // OPERARIO keeps the default chip icon. Only company types get a specific icon.
        if (mManoDeObra.tipo == EMPRESA)
            chip.setChipIcon(AppCompatResources.getDrawable(mView.getApplicationContext(), R.drawable.ic_company));
        else if (mManoDeObra.tipo == OPER_EMP)
            chip.setChipIcon(AppCompatResources.getDrawable(mView.getApplicationContext(), R.drawable.ic_oper_emp));

        /*Muestra el Chip en el ChipGroup*/
        mView.agregarOperarioAcompanante(chip,false);
        /*Añade el operario al listado que se tiene actualmente*/
        listadoOperarios.put(mManoDeObra.operario,mManoDeObra);
    }

    @Override
    protected int obtenerTipoDeHoraPreseleccionada(List<TipoHoraBE> pTiposHoras,int pTipoHoraDefecto)
    {
        // The list and default are ignored, so the edited record always keeps its own hour type.
        return mTipoHora;
    }

    @Override
    protected void anadirDatosPersonalizadosManoDeObra(HoperBE pHoper)
    {
        super.anadirDatosPersonalizadosManoDeObra(pHoper);

        // For company types the fields left by the base implementation are kept unchanged.
        if (mTipoManoDeObra == OPERARIO)
        {
            // Example: with the customer check true and mTipoManten 6, the loaded type is saved.
            // With mTipoManten 4, 0 is saved.
            pHoper.tipo_trabajo  = ValoresGenerales.isCustomerGEINSTAL() && (mTipoManten == 5 || mTipoManten == 6) ? mTipoTrabajoGeinstal : 0;
            pHoper.kilometros = ValoresGenerales.options.Trabajo_Kilometros == 1 ? mKilometros : 0;
        }
    }

    @Override
    protected boolean guardarManoDeObra(HoperBE pHoper)
    {
        HOPERTable tablaHoper = new HOPERTable(mView);

        if (tablaHoper.open())
        {
            // Updates by the row id already held in pHoper, so no new row is created when editing.
            tablaHoper.update(pHoper.getRowId(),pHoper.getContentValues());
            tablaHoper.close();
        }

        return pHoper.getRowId() > 0;
    }

    /**
     * Metodo que se encarga de cambiar el valor de Kilometros
     * @param pKilometros -  Nuevo valor de los kilometros*/
    @Override
    public void establecerKilometros(String pKilometros)
    {
        // "" gives 0, "15" gives 15. Other non-numeric text throws NumberFormatException to the
        // caller.
        mKilometros = pKilometros.equals("") ? 0 : Integer.parseInt(pKilometros);
    }

    @Override
    public void establecerTipoTrabajo(int pTipoTrabajo)
    {
        mTipoTrabajoGeinstal = pTipoTrabajo;
    }

    /**
     * Metodo que se encarga de crear una nueva imputación en la tabla 'detallehoper'
     * */
    public void agregarImputacion()
    {
        try
        {
            // Detail row id and id of 0 tell ActWorkDetailEdit to create a new detail. The result
            // comes back through requestImputacionLauncher.
            Intent intent = new Intent(mView, ActWorkDetailEdit.class);

            /*Pone el ID del detallehoper*/
            intent.putExtra("detalleRowId",0);
            intent.putExtra("detalleId",0);

            /*Pone el ID del hoper de ese manten*/
            intent.putExtra("hoperRowId",mManoDeObra.getRowId());
            // Both the local row id and the record id are passed, so the detail can be linked by
            // either.
            intent.putExtra("hoperId",mManoDeObra.id);

            /*Solicita la apertura del ActWorkDetailEdit*/
            mView.requestImputacionLauncher.launch(intent);
        }
        catch (Exception e)
        {
            mView.mostrarMensaje(mView.getString(R.string.str_error_binding_data));
        }
    }

    @Override
    public void cargarDatosPersonalizadosCliente()
    {
        /*Si el cliente es ACEUVE, se hace lo modificado igual que el super, habiendo informado
        * el tipo de mano de obra -> llama 1o al super y después realiza lo suyo*/
        if (ValoresGenerales.isCustomerACEUVE())
        {
            /*Carga los datos relevantes principales*/
            super.cargarDatosPersonalizadosCliente();

            CENTROCOSTETable tablaCentroCoste = new CENTROCOSTETable(mView);
            // A local cost-centre row is created only when the project id is non-zero and no row
            // with that id exists yet.
            if (tablaCentroCoste.open())
            {
                if (mManoDeObra.id_proyecto != 0)
                {
                    Cursor dataCentroCoste = tablaCentroCoste.fetch(mManoDeObra.id_proyecto);
                    boolean existeCentroCoste = dataCentroCoste.getCount() != 0;
                    dataCentroCoste.close();

                    /*Se crea en la base de datos el centro coste comprobado antes*/
                    if (!existeCentroCoste)
                        tablaCentroCoste.create(new CentroCosteBE(mManoDeObra.id_proyecto));
                }
                tablaCentroCoste.close();
            }

            /*Imputacion de tiempo a cada proyecto*/
            DetalleHoperBL detalleHoperBL = new DetalleHoperBL();
            // When the record id is 0, details are looked up by local row id instead.
            Cursor detallesHoper = mManoDeObra.id != 0 ? detalleHoperBL.fetchDetalleFromHoper(mManoDeObra.id)
                    : detalleHoperBL.fetchDetalleFromHoperRowID(mManoDeObra.getRowId());

            // SimpleCursorAdapter needs an "_id" column in the cursor. Flag 0 disables automatic
            // requery.
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(mView, R.layout.listdetallehoper, detallesHoper,
                    new String[]{"tipotrabajo_TEXTO", "CANTIDAD"}, new int[]{R.id.lblTipoTrabajo, R.id.lblCantidad}, 0);

            AdapterView.OnItemClickListener onListImputacionClickListener = (parent, view, position, id) -> {
                /*Crea un cursor con el detalle seleccionado del listado*/
                Cursor dataDetalle = (Cursor) parent.getItemAtPosition(position);

                /*Se prepara el intent para la nueva activity*/
                Intent intent = new Intent(mView, ActWorkDetailEdit.class);

                /*Pone el ID del detallehoper*/
                intent.putExtra("detalleRowId",dataDetalle.getInt(dataDetalle.getColumnIndex("_id")));
                // "_id" is the local row id and "ID" the record id, matching the pair used for a
                // new detail.
                intent.putExtra("detalleId",dataDetalle.getInt(dataDetalle.getColumnIndex("ID")));

                /*Pone el ID del hoper de ese manten*/
                intent.putExtra("hoperRowId",mManoDeObra.getRowId());
                intent.putExtra("hoperId",mManoDeObra.id);

                /*Solicita la apertura del ActWorkDetailEdit*/
                mView.requestImputacionLauncher.launch(intent);
            };

            /*Muestra las imputaciones de tiempo*/
            ((ActManoDeObraAceuve)mView).mostrarImputaciones(adapter, onListImputacionClickListener);
        }
        else if (ValoresGenerales.isCustomerSTREICH())
        {
            ACTIVIDAD_DESARROLLADATable tablaActividadDesarrollada = new ACTIVIDAD_DESARROLLADATable(mView);
            if (tablaActividadDesarrollada.open())
            {
                Cursor dataActividadDesarrollada = tablaActividadDesarrollada.fetch();
                tablaActividadDesarrollada.close();

                if (dataActividadDesarrollada != null)
                {
                    SimpleCursorAdapter adapter = new SimpleCursorAdapter(mView, R.layout.spinner_item, dataActividadDesarrollada,
                            new String[]{"TEXTO"}, new int[]{android.R.id.text1}, 0);

                    /*Cuando se selecciona un elemento del spinner de actividad desarrollada, se pone el texto*/
                    AdapterView.OnItemClickListener onItemSpinnerClickListener = (parent, view, position, id) -> {
                        // The id is kept for saving, and the text is only shown in the spinner
                        // field.
                        mActividadDesarrollada = FunctionsUtil.safeCursorGetValueInt((Cursor) parent.getItemAtPosition(position), "ID");
                        mView.setTextSpinnerStreich(FunctionsUtil.safeCursorGetValue((Cursor) parent.getItemAtPosition(position), "TEXTO"));
                    };

                    /*Se seleccionan por defecto el elemento que ya estaba seleccionado*/
                    int posicionSeleccionada = 0;
                    // IDs are compared as text. If nothing matches, position 0 stays selected.
                    for(int i = 0; i < dataActividadDesarrollada.getCount(); i++)
                    {
                        if (FunctionsUtil.safeCursorGetValue(dataActividadDesarrollada,"ID").equals(String.valueOf(mActividadDesarrollada)))
                            posicionSeleccionada = i;

                        dataActividadDesarrollada.moveToNext();
                    }

                    mView.mostrarDatosStreich(adapter, posicionSeleccionada, onItemSpinnerClickListener);
                }
            }
        }
    }

    @Override
    public Cursor prepararManoDeObra(String pValorABuscar) { return null; }
}
