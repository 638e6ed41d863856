/*
 * Inflates a data-bound layout and gives it the activity-scoped SolicitudFirmaViewModel plus the
 * host activity itself, so the layout can both show shared state and reach the activity. A second
 * factory can show a message through FunctionsUtil before returning the fragment.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import gim.androidv2.R;
import gim.androidv2.databinding.FragmentSolicitarFirmaSmsEnviarCodigoBinding;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.SolicitudFirmaViewModel;

public class SolicitarFirmaPorSmsEnviarCodigo extends Fragment {

    protected SolicitudFirmaViewModel mViewModel;
    protected FragmentSolicitarFirmaSmsEnviarCodigoBinding mDataBinding;

    public static SolicitarFirmaPorSmsEnviarCodigo newInstance() {
        return new SolicitarFirmaPorSmsEnviarCodigo();
    }

    /**
     * The message is shown as a side effect when the factory runs. It is not stored in the
     * fragment or its arguments, so recreating the fragment does not show it again.
     */
    public static Fragment newInstance(String mensajeControlado) {
        FunctionsUtil.showMessage(mensajeControlado);
        return SolicitarFirmaPorSmsEnviarCodigo.newInstance();
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Same activity-scoped instance as the other fragments that request
        // SolicitudFirmaViewModel, so values entered on an earlier screen are still there.
        mViewModel = new ViewModelProvider(requireActivity()).get(SolicitudFirmaViewModel.class);
        mDataBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_solicitar_firma_sms_enviar_codigo, container, false);
        // Needed so LiveData bound in the layout is observed and updates the views.
        mDataBinding.setLifecycleOwner(this);
        mDataBinding.setViewModel(mViewModel);
        // The activity is taken during onCreateView, while the fragment is attached.
        mDataBinding.setActivity(getActivity());
        return mDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
