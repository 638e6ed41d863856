/*
 * Shows the location history held by RegistrarUbicacionViewModel through a data-bound layout. The
 * ViewModel is taken from the activity, so this list shares it with other fragments of the same
 * activity. Each new history list builds a fresh adapter, which is handed back to the ViewModel.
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
import gim.androidv2.adapters.HistorialUbicacionItemAdapter;
import gim.androidv2.databinding.FragmentHistorialUbicacionListBinding;
import gim.androidv2.viewmodels.RegistrarUbicacionViewModel;

public class HistorialUbicacionFragment extends Fragment {

    private RegistrarUbicacionViewModel mViewModel;

    public HistorialUbicacionFragment() {
        // Required empty public constructor
    }

    public static HistorialUbicacionFragment newInstance() {
        return new HistorialUbicacionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(requireActivity()).get(RegistrarUbicacionViewModel.class);
        FragmentHistorialUbicacionListBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.fragment_historial_ubicacion_list, container, false);
        // Binding to the view's lifecycle lets the LiveData expressions in the layout update while
        // the view exists.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(mViewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observing with the view lifecycle owner stops the updates once the view is destroyed, so
        // no adapter is built for a view that is gone.
        mViewModel.getHistorial().observe(getViewLifecycleOwner(), historialBEList -> mViewModel.setHistorialAdapter(new HistorialUbicacionItemAdapter(historialBEList, getActivity())));
    }
}
