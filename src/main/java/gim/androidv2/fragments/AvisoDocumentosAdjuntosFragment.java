/*
 * Lists the attachments of a notice on top of DocumentosAdjuntosFragment, adding the same notice
 * options menu as the request-data screen and forwarding clicks to the AvisoEdicionBasicaFragment
 * found by tag. The inherited mId decides which actions show. The extra numero, read from the
 * arguments in onCreate, also hides save-edit when it is positive.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;

public class AvisoDocumentosAdjuntosFragment extends DocumentosAdjuntosFragment {

    /**
     * Read from the "numero" argument, 0 when absent.
     */
    private int mNumero;

    public AvisoDocumentosAdjuntosFragment() {
        // Set in the constructor, so the menu flag is on before the fragment is ever attached.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            this.mNumero = getArguments().getInt("numero", 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.crearaviso, menu);

        menu.findItem(R.id.mnu_generar_ot).setVisible(this.mId != 0 && !ValoresGenerales.modoOffline);

        if (ValoresGenerales.isCustomerAISA()) {
            menu.findItem(R.id.mnu_desestimar).setVisible(this.mId != 0 && !ValoresGenerales.modoOffline && ValoresGenerales.options.permiso_desestimar_avisos);
        } else {
            menu.findItem(R.id.mnu_desestimar).setVisible(this.mId != 0 && !ValoresGenerales.modoOffline);
        }

        menu.findItem(R.id.mnu_enviar).setVisible(this.mId == 0 && !ValoresGenerales.modoOffline);

        // Save-edit shows only for id 0, a non-GEF customer and numero 0 or less; for example id 0
        // with numero 7 hides it.
        menu.findItem(R.id.mnu_guardar_editar).setVisible(!(this.mId != 0 || ValoresGenerales.isCustomerGEF() || this.mNumero > 0));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);

        AvisoEdicionBasicaFragment fragment = ((AvisoEdicionBasicaFragment) requireActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.str_edicion_basica)));
        // False when the tagged fragment is absent, so the click stays unhandled here.
        return fragment != null && fragment.onOptionsItemSelected(item);
    }

    /**
     * tipoOT is always 0 here. numero travels in the bundle too, so it survives the fragment
     * being recreated.
     */
    public static AvisoDocumentosAdjuntosFragment newInstance(int maquinaId, int id, int numero) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("maquinaId", maquinaId);
        bundle.putInt("tipoOT", 0);
        bundle.putInt("numero", numero);

        AvisoDocumentosAdjuntosFragment fragment = new AvisoDocumentosAdjuntosFragment();

        fragment.setArguments(bundle);

        return fragment;
    }
}
