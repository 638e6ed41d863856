package gim.androidv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import gim.androidv2.R;
import gim.androidv2.adapters.DatosSolicitudAdapter;

/**
 * Datos de la solicitud (aviso) de una OT en pestañas: la solicitud y el solicitante, ambos del
 * aviso cuyo id llega en los argumentos. Lo alojan la sección de datos de solicitud de
 * ActMantenEdit y ActWOConsultationList.ApplicantInformation.
 */
public class MantenV2DatosSolicitudFragment extends Fragment {

    public final static String ARG_AVISO_ID = "AVISO_ID";

    private int mAvisoId;

    TabLayout tabLayout;
    ViewPager2 viewPager;

    public MantenV2DatosSolicitudFragment() {
    }

    public static MantenV2DatosSolicitudFragment newInstance(int avisoId) {
        Bundle args = new Bundle();
        args.putInt(ARG_AVISO_ID, avisoId);
        MantenV2DatosSolicitudFragment fragment = new MantenV2DatosSolicitudFragment();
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

        Bundle arguments = getArguments();
        if (arguments != null)
            this.mAvisoId = arguments.getInt(ARG_AVISO_ID);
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

        // Las páginas son fragments hijos de este fragment.
        DatosSolicitudAdapter datosSolicitudAdapter = new DatosSolicitudAdapter(getActivity(), this.mAvisoId, getChildFragmentManager(), getLifecycle());
        viewPager.setAdapter(datosSolicitudAdapter);

        // attach debe ir después de setAdapter
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(datosSolicitudAdapter.getPageTitle(position))).attach();
    }
}
