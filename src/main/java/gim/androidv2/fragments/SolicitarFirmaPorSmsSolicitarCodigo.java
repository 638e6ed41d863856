/*
 * Inflates a data-bound layout and gives it the activity-scoped SolicitudFirmaViewModel and a
 * validation pattern, so the layout can check input against that pattern and share state with the
 * other fragments of the same activity.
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
import gim.androidv2.databinding.FragmentSolicitarFirmaSmsSolicitarCodigoBinding;
import gim.androidv2.viewmodels.SolicitudFirmaViewModel;

public class SolicitarFirmaPorSmsSolicitarCodigo extends Fragment {

    protected SolicitudFirmaViewModel mViewModel;
    protected FragmentSolicitarFirmaSmsSolicitarCodigoBinding mDataBinding;

    public static SolicitarFirmaPorSmsSolicitarCodigo newInstance() {
        return new SolicitarFirmaPorSmsSolicitarCodigo();
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Activity scope keeps the view model alive across fragment swaps within the same
        // activity.
        mViewModel = new ViewModelProvider(requireActivity()).get(SolicitudFirmaViewModel.class);
        mDataBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_solicitar_firma_sms_solicitar_codigo, container, false);
        // Without an owner, LiveData bound in the layout would not update the views.
        mDataBinding.setLifecycleOwner(this);
        mDataBinding.setViewModel(mViewModel);
        // The pattern accepts an optional leading "+" followed by exactly eleven digits. For
        // example "+12345678901" and "12345678901" match, while ten digits, twelve digits or any
        // embedded space do not.
        mDataBinding.setRegex("^[+]?[0-9]{11,11}$");
        return mDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
