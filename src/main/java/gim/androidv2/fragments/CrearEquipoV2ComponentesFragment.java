/*
 * Lists the components attached to the equipment whose id is passed to newInstance. A
 * CrearEquipoV2ComponentesPresenter built from that id is attached once the view exists and asked
 * to load. It then calls back displayData with the list or showMessage with a string resource.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.adapters.ListaComponentesAdapter;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.presenters.CrearEquipoV2ComponentesPresenter;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;

/**
 * Fragment para listar componentes atachados al equipo.
 */
public class CrearEquipoV2ComponentesFragment extends Fragment {

    RecyclerView componentes;
    private CrearEquipoV2ComponentesPresenter mPresenter;

    public void bindViews(View view) {
        componentes = view.findViewById(R.id.componentes);
    }

    /**
     * The id travels in the arguments so it survives re-creation of the fragment.
     */
    public static CrearEquipoV2ComponentesFragment newInstance(int id) {
        CrearEquipoV2ComponentesFragment fragment = new CrearEquipoV2ComponentesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ID", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "ID" key gives 0; without arguments no presenter is built and nothing
            // loads.
            mPresenter = new CrearEquipoV2ComponentesPresenter(bundle.getInt("ID", 0));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crear_equipo_v2_componentes, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached before loadData so the presenter's callbacks reach this fragment.
        if (mPresenter != null) {
            mPresenter.attachView(this);
            mPresenter.loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each call builds a new adapter and replaces the old one; the RecyclerView must already be
     * bound by onCreateView.
     */
    public void displayData(List<MaquinaBE> listaComponentes) {
        ListaComponentesAdapter adapter = new ListaComponentesAdapter(listaComponentes);
        componentes.setHasFixedSize(true);
        componentes.setLayoutManager(new LinearLayoutManager(getActivity()));
        componentes.setAdapter(adapter);
    }

    /**
     * Takes a string resource id, not text, and passes it to the shared helper.
     */
    public void showMessage(int resId) {
        FunctionsUtil.showMessage(resId);
    }
}
