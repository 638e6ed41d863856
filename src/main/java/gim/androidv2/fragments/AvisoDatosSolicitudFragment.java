/*
 * Shows the data of one notice as tabs over a ViewPager2 and builds the options menu from the
 * notice id, offline mode and customer flags. newInstance stores the id in the arguments, and
 * onCreate reads it back. onCreateView inflates the layout and binds the tab and pager views, and
 * onViewCreated then attaches a DatosSolicitudAdapter and a TabLayoutMediator to them. Menu clicks
 * are not handled here but forwarded to the AvisoEdicionBasicaFragment registered in the activity
 * under the str_edicion_basica tag.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.DatosSolicitudAdapter;

public class AvisoDatosSolicitudFragment extends Fragment {

    public final static String ARG_AVISO_ID = "AVISO_ID";

    /**
     * Zero, which is also the value when no arguments were set, means the notice is not saved yet;
     * onCreateOptionsMenu uses it to choose between the new-notice and existing-notice actions.
     */
    private int mAvisoId;

    TabLayout tabLayout;
    ViewPager2 viewPager;

    public AvisoDatosSolicitudFragment() {
    }

    /**
     * The id goes into the arguments bundle rather than only a field, so it survives the system
     * recreating the fragment through the empty constructor.
     */
    public static AvisoDatosSolicitudFragment newInstance(int avisoId) {
        Bundle args = new Bundle();
        args.putInt(ARG_AVISO_ID, avisoId);
        AvisoDatosSolicitudFragment fragment = new AvisoDatosSolicitudFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void bindViews(View view) {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        if (arguments != null)
            this.mAvisoId = arguments.getInt(AvisoDatosSolicitudFragment.ARG_AVISO_ID);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.crearaviso, menu);

        // Actions on an existing notice (id not 0) need online mode; for AISA customers dismiss
        // also needs permiso_desestimar_avisos, while send is only for a new notice online.
        menu.findItem(R.id.mnu_generar_ot).setVisible(this.mAvisoId != 0 && !ValoresGenerales.modoOffline);

        if (ValoresGenerales.isCustomerAISA()) {
            menu.findItem(R.id.mnu_desestimar).setVisible(this.mAvisoId != 0 && !ValoresGenerales.modoOffline && ValoresGenerales.options.permiso_desestimar_avisos);
        } else {
            menu.findItem(R.id.mnu_desestimar).setVisible(this.mAvisoId != 0 && !ValoresGenerales.modoOffline);
        }

        menu.findItem(R.id.mnu_enviar).setVisible(this.mAvisoId == 0 && !ValoresGenerales.modoOffline);

        // Same as id == 0 and not GEF: id 0 on a non-GEF customer shows save-edit, while id 15 or
        // any GEF customer hides it.
        menu.findItem(R.id.mnu_guardar_editar).setVisible(!(this.mAvisoId != 0 || ValoresGenerales.isCustomerGEF()));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);

        // Returns false when no fragment carries that tag, leaving the click unhandled; the result
        // of the super call is ignored.
        AvisoEdicionBasicaFragment fragment = ((AvisoEdicionBasicaFragment) requireActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.str_edicion_basica)));
        return fragment != null && fragment.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manten_v2_datos_solicitud, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager and this fragment's lifecycle make the page fragments belong
        // to this fragment, so they are destroyed and restored with it rather than with the
        // activity.
        DatosSolicitudAdapter datosSolicitudAdapter = new DatosSolicitudAdapter(getActivity(), this.mAvisoId, getChildFragmentManager(), getLifecycle());

        viewPager.setAdapter(datosSolicitudAdapter);

        // attach needs the adapter already set on the pager; the mediator names each tab with the
        // adapter's getPageTitle for that position.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, ((tab, position) -> tab.setText(datosSolicitudAdapter.getPageTitle(position))));
        tabLayoutMediator.attach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
