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
import gim.androidv2.dataaccess.EMPRESATable;
import gim.androidv2.util.FunctionsUtil;

/**Presenter que se encarga de realizar las operaciones necesarias cuando se quiere añadir una nueva
 * mano de obra de tipo empresa*/
public class TrabajoEmpresaPresenter extends TrabajoPresenter
{
    public TrabajoEmpresaPresenter(ActManoDeObra pView, Intent pIntent)
    {
        super(pView, pIntent);
        // 1 is EMPRESA in TrabajoEdicionPresenter, which uses it to pick the company chip icon.
        super.mTipoManoDeObra = 1;
    }

    @Override
    public Cursor prepararManoDeObra(String pValorABuscar)
    {
        /*Metodo que prepara la mano de obra de tipo empresa*/
        Cursor listaResultados = null;

        EMPRESATable tabla = new EMPRESATable(mView);
        if(tabla.open())
            listaResultados = tabla.fetchContratos(pValorABuscar == null ? "" : pValorABuscar,mContrato);

        return listaResultados;
    }

    @Override
    public void agregarManoDeObra(Cursor data)
    {
        /*Se obtiene el identificador del operario seleccionado del listado o del buscador*/
        int operario = FunctionsUtil.safeCursorGetValueInt(data,"OPERARIO");

        /*Si ya esta en el listado, no se vuelve a cargar y se muestra un mensaje*/
        if (!listadoOperarios.containsKey(operario))
        {
            /*Se crea una nueva HoperBE como un operario xq al final las empresas en la tabla de HOPER
             * estan como operarios y asi sera cualquier flujo que necesite un HoperBE*/
            HoperBE manoDeObra = new HoperBE(operario, FunctionsUtil.safeCursorGetValue(data, "NOMBRE"),"",
                    mMantenId,mMantenRowId, mTipoManoDeObra);

            /*Crea el Chip de la mano de obra en el processgroup*/
            Chip chip = (Chip)LayoutInflater.from(mView).inflate(R.layout.chip, null, false);

            /*ID del chip*/
            chip.setId(operario);

            /*Icono y texto del chip*/
            chip.setChipIcon(AppCompatResources.getDrawable(mView.getApplicationContext(), R.drawable.ic_company));
            chip.setText(manoDeObra.nom);

            /*Cuando se cancela la selección del chip se borra del processgroup*/
            chip.setOnCloseIconClickListener(view -> {
                // The chip id was set to the operario, so removing by view id drops the matching
                // entry from listadoOperarios.
                listadoOperarios.remove(view.getId());
                mView.borrarOperarioAcompanante(view);});

            /*Se añade al listado de manos de obra la seleccionada*/
            listadoOperarios.put(operario, manoDeObra);

            /*Muestra el Chip en el ChipGroup*/
           mView.agregarOperarioAcompanante(chip,true);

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
            // Each operario may appear once in the list. A repeat only shows this message.
            mView.mostrarMensaje(mView.getString(R.string.str_operario_ya_anadido));
        }
    }
}
