/*
 * Shows the details of the request whose id is passed to newInstance, as a list. onCreate builds a
 * SolicitudPresenter from that id and the host activity. onViewCreated attaches this fragment as
 * its DatosSolicitudView and starts the download. The presenter reports back through displayData
 * with the loaded SolicitudBE, or through displayErrorMessage, which shows that no related request
 * exists.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.adapters.ListDatosSolicitudAdapter;
import gim.androidv2.businessentities.SolicitudBE;
import gim.androidv2.interfaces.DatosSolicitudPresenter;
import gim.androidv2.interfaces.DatosSolicitudView;
import gim.androidv2.presenters.SolicitudPresenter;
import gim.androidv2.util.FunctionsUtil;

public class DatosSolicitudFragment extends Fragment implements DatosSolicitudView {

    RecyclerView datosSolicitud;

    private DatosSolicitudPresenter mDatosSolicitudPresenter;

    /**
     * parentActivity is not kept: the fragment takes the activity it is attached to, also when
     * Android re-creates it after the screen turns or the process is restored.
     */
    public static DatosSolicitudFragment newInstance(int solicitudId, Activity parentActivity) {
        DatosSolicitudFragment fragment = new DatosSolicitudFragment();
        Bundle bundle = new Bundle();
        // The same "AVISO_ID" key is read in onCreate to build the presenter.
        bundle.putInt("AVISO_ID", solicitudId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments no presenter exists, and onViewCreated would then dereference null, so
        // newInstance is the way to create this fragment.
        if (bundle != null) {

            // The presenter gets the host activity from requireActivity, which throws if the
            // fragment is not attached, as it always is during onCreate.
            mDatosSolicitudPresenter = new SolicitudPresenter(
                    bundle.getInt("AVISO_ID"),
                    requireActivity());
        }
    }

    public void bindViews(View view) {
        datosSolicitud = view.findViewById(R.id.datosSolicitud);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_datos_solicitud, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view must be attached before downloadData so either callback reaches this fragment.
        mDatosSolicitudPresenter.attachView(this);
        mDatosSolicitudPresenter.downloadData();
    }

    @Override
    public void displayData(SolicitudBE solicitudBE) {
        // Each call builds one adapter from the whole SolicitudBE and replaces the previous one.
        ListDatosSolicitudAdapter datosSolicitudAdapter = new ListDatosSolicitudAdapter(solicitudBE);
        datosSolicitud.setHasFixedSize(true);
        datosSolicitud.setLayoutManager(new LinearLayoutManager(getActivity()));
        datosSolicitud.setAdapter(datosSolicitudAdapter);
    }

    @Override
    public void displayErrorMessage() {
        // Once detached (the screen turned or closed), there is nowhere to show the message.
        if (getActivity() == null)
            return;
        // A long toast, because the text explains that no request is related.
        FunctionsUtil.showMessage(getString(R.string.str_no_existe_solicitud_relacionada), Toast.LENGTH_LONG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
