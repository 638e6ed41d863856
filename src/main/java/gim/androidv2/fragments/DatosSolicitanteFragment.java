/*
 * Shows the requester data of the request whose id is passed to newInstance, as a list. onCreate
 * builds a SolicitantePresenter from that id and the host activity. onViewCreated attaches this
 * fragment as its DatosSolicitudView and asks it to download. The presenter then calls displayData
 * with a SolicitudBE, which the fragment turns into rows through ListDatosSolicitudAdapter.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.adapters.ListDatosSolicitudAdapter;
import gim.androidv2.businessentities.SolicitudBE;
import gim.androidv2.interfaces.DatosSolicitudPresenter;
import gim.androidv2.interfaces.DatosSolicitudView;
import gim.androidv2.presenters.SolicitantePresenter;

public class DatosSolicitanteFragment extends Fragment implements DatosSolicitudView {

    RecyclerView datosSolicitante;

    private DatosSolicitudPresenter mDatosSolicitantePresenter;

    /**
     * parentActivity is not kept: the fragment takes the activity it is attached to, also when
     * Android re-creates it after the screen turns or the process is restored.
     */
    public static DatosSolicitanteFragment newInstance(int solicitudId, Activity parentActivity) {
        DatosSolicitanteFragment fragment = new DatosSolicitanteFragment();
        Bundle bundle = new Bundle();
        // Read back in onCreate under the same "AVISO_ID" key.
        bundle.putInt("AVISO_ID", solicitudId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // onViewCreated uses the presenter without a null check, so the fragment must be created
        // with arguments, as newInstance does.
        if (bundle != null) {
            //El presenter genera los datos según el item clicado
            mDatosSolicitantePresenter = new SolicitantePresenter(bundle.getInt("AVISO_ID"),requireActivity());
        }
    }

    public void bindViews(View view) {
        datosSolicitante = view.findViewById(R.id.datosSolicitante);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_datos_solicitante, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attaching before downloadData lets the presenter deliver its result to displayData.
        mDatosSolicitantePresenter.attachView(this);
        mDatosSolicitantePresenter.downloadData();
    }

    @Override
    public void displayData(SolicitudBE solicitudBE) {
        // A new adapter replaces any previous one on each call; the RecyclerView must already be
        // bound.
        ListDatosSolicitudAdapter datosSolicitudAdapter = new ListDatosSolicitudAdapter(solicitudBE);
        datosSolicitante.setHasFixedSize(true);
        datosSolicitante.setLayoutManager(new LinearLayoutManager(getActivity()));
        datosSolicitante.setAdapter(datosSolicitudAdapter);
    }

    @Override
    public void displayErrorMessage() {
        //TODO:poner el msj
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
