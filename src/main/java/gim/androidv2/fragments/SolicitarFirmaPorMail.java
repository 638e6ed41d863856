/*
 * Inflates a data-bound layout and gives it the SolicitudFirmaViewModel owned by the host
 * activity, so the views on this screen read and write the same state as any other fragment of
 * that activity that asks for the same view model class.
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
import gim.androidv2.databinding.FragmentSolicitarFirmaMailBinding;
import gim.androidv2.viewmodels.SolicitudFirmaViewModel;

public class SolicitarFirmaPorMail extends Fragment {

    protected SolicitudFirmaViewModel mViewModel;
    protected FragmentSolicitarFirmaMailBinding mDataBinding;

    public static SolicitarFirmaPorMail newInstance() {
        return new SolicitarFirmaPorMail();
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Scoped to requireActivity(), not to the fragment, so the instance outlives this
        // fragment's view and is shared; requireActivity throws if the fragment is not attached.
        mViewModel = new ViewModelProvider(requireActivity()).get(SolicitudFirmaViewModel.class);
        mDataBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_solicitar_firma_mail, container, false);
        // Without a lifecycle owner, LiveData expressions in the layout are not observed and the
        // views would not refresh when the view model changes.
        mDataBinding.setLifecycleOwner(this);
        mDataBinding.setViewModel(mViewModel);
        return mDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
