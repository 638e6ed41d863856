package gim.androidv2.presenters;

import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.chip.Chip;

import gim.androidv2.ActManoDeObra;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.dataaccess.EMPRESATable;
import gim.androidv2.dataaccess.OPEREMPTable;
import gim.androidv2.util.FunctionsUtil;

/**Presenter que se encarga de realizar las operaciones necesarias cuando se quiere añadir una nueva
 * mano de obra de tipo empresa con operarios*/
public class TrabajoOperExternoPresenter extends TrabajoPresenter
{
    /*Empresa cuyos operarios se muestran para seleccionar*/
    private int mGrupo = 0;

    public TrabajoOperExternoPresenter(ActManoDeObra pView, Intent pIntent)
    {
        super(pView,pIntent);
        // 2 is OPER_EMP in TrabajoEdicionPresenter, which uses it to pick the external-worker chip
        // icon.
        super.mTipoManoDeObra = 2;
    }

    @Override
    public Cursor prepararManoDeObra(String pValorABuscar)
    {
        Cursor data = null;

        /*Metodo que prepara la mano de obra de tipo empresa*/
        EMPRESATable tabla = new EMPRESATable(mView);
        // Single quotes are doubled so the term stays inside the LIKE literal, e.g. O'Neil becomes
        // O''Neil. Users with OPER_EMP 2 only see companies linked to their own operario.
        if(tabla.open())
            data = tabla.fetchConOperarioContrato("empresa.NOMBRE LIKE '%" + (pValorABuscar == null ? "" : pValorABuscar).replace("'", "''") + "%'" +
                    (ValoresGenerales.beanUsuario.OPER_EMP == 2 ?
                            " AND operemp.OPERARIO = " + ValoresGenerales.beanUsuario.operario : ""),mContrato);

        // Null when the table does not open.
        return data;
    }

    /**
     * Event click of list of empresas, loading associated workers.
     * Evento click de listado de empresas, carga los operarios asociados
     */
    @Override
    public void agregarManoDeObra(Cursor data)
    {
        /*Carga los operarios de la empresa*/
        mGrupo = FunctionsUtil.safeCursorGetValueInt(data,"OPERARIO");

        OPEREMPTable operempTable = new OPEREMPTable(mView);

        if (operempTable.open())
        {
            Cursor empresaOperarios = operempTable.fetchGrupoSpinnerFormat(mGrupo);

            // A company with no workers shows no list. The table is closed in both cases.
            if (empresaOperarios != null && empresaOperarios.getCount() > 0)
            {
                // The adapter needs an "_id" column in the cursor returned by
                // fetchGrupoSpinnerFormat.
                SimpleCursorAdapter adaptador = new SimpleCursorAdapter(mView, R.layout.spinner_item, empresaOperarios,
                        new String[]{"NOMBRE"}, new int[]{android.R.id.text1}, 0);

                mView.mostrarListaOperariosExternos(adaptador);

                mView.mostrarListaOperariosExternos(adaptador);
            }
            else if (empresaOperarios != null)
                empresaOperarios.close();

            operempTable.close();
        }
    }

    /**Metodo que establece el texto del operario externo seleccionado en el campo de texto.
     * Y en caso de que sea un operario con OPERARIO > 0, se envia el operario al metodo
     * agregarManoDeObraExterna*/
    @Override
    public void establecerOperarioExternoSeleccionado(AdapterView<?> pParent,int pPosition, View pView)
    {
        /*Obtiene el cursor del operario seleccionado*/
        Cursor dataEmpleadoExternoSel = (Cursor) pParent.getItemAtPosition(pPosition);

        /*Pone el texto del operario seleccionado en el EditText*/
        ((AutoCompleteTextView)pView).setText(dataEmpleadoExternoSel.getString(dataEmpleadoExternoSel.getColumnIndex("NOMBRE")),false);

        /*En caso de que sea un operario se envia al evento click de operario*/
        if (FunctionsUtil.safeCursorGetValueInt(dataEmpleadoExternoSel, "OPERARIO") > 0)
            agregarManoDeObraExterna(dataEmpleadoExternoSel);
    }

    /**Metodo que carga el operario externo seleccionado en el listado de ABAJO*/
    public void agregarManoDeObraExterna(Cursor pData)
    {
        /*Se obtiene el identificador del operario seleccionado del listado o del buscador*/
        int operario = FunctionsUtil.safeCursorGetValueInt(pData, "OPERARIO");

        /*Si ya esta en el listado, no se vuelve a cargar y se muestra un mensaje*/
        if (!listadoOperarios.containsKey(operario))
        {
            /*Se crea una nueva HoperBE como un operario xq al final las empresas en la tabla de HOPER
             * estan como operarios y asi sera cualquier flujo que necesite un HoperBE*/
            HoperBE manoDeObra = new HoperBE(operario, FunctionsUtil.safeCursorGetValue(pData, "NOMBRE"),
                    mMantenId,mMantenRowId, mTipoManoDeObra,mGrupo);

            /*Crea el Chip de la mano de obra en el processgroup*/
            Chip chip = (Chip)LayoutInflater.from(mView).inflate(R.layout.chip, null, false);

            /*ID del chip*/
            chip.setId(operario);

            /*Icono y texto del chip*/
            chip.setChipIcon(AppCompatResources.getDrawable(mView.getApplicationContext(), R.drawable.ic_oper_emp));
            // The chip id holds the operario, which the close listener uses as the key to remove.
            chip.setText(manoDeObra.nom);

            /*Cuando se cancela la selección del chip se borra del processgroup*/
            chip.setOnCloseIconClickListener(view -> {
                // Removing here lets the same worker be added again later without the duplicate
                // message.
                listadoOperarios.remove(view.getId());
                mView.borrarOperarioAcompanante(view);});

            /*Se añade al listado de manos de obra la seleccionada*/
            listadoOperarios.put(operario, manoDeObra);

            /*Muestra el Chip en el ChipGroup*/
            mView.agregarOperarioAcompanante(chip,false);

            /*Ciertos clientes pueden cambiar los tipos de horas*/
            if(ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO() ||
                    ValoresGenerales.isCustomerEROM())
            {
                /*Se cargan los tipos de horas del operario*/
                cargarTiposDeHora(operario);
            }
        }
        else
        {
            // A worker already in the list is not added twice. Only this message is shown.
            mView.mostrarMensaje(mView.getString(R.string.str_operario_ya_anadido));
        }
    }
}
