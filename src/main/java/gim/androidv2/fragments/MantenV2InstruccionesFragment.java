/*
 * Displays a maintenance's instruction text supplied by an InstruccionesPresenter built from the
 * "ID" argument. The presenter is attached in onCreate and the TextView is bound in onCreateView.
 * loadData starts in onViewCreated, so showInstructions has a bound TextView to write to when the
 * presenter calls back.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import gim.androidv2.R;
import gim.androidv2.presenters.InstruccionesPresenter;

public class MantenV2InstruccionesFragment extends Fragment{
    TextView instrucciones;
private InstruccionesPresenter mPresenter;

    private void bindViews(View view){
        instrucciones = view.findViewById(R.id.instrucciones);
    }

/**
 * Only the id is stored, under "ID", and onCreate hands that bundle unchanged to the presenter.
 */
public static MantenV2InstruccionesFragment newInstance(int id)
{
    Bundle args = new Bundle();
    args.putInt("ID", id);
    MantenV2InstruccionesFragment fragment = new MantenV2InstruccionesFragment();
    fragment.setArguments(args);
    return fragment;
}
/**
 * Android recreates fragments through this no-argument constructor and then restores the arguments
 * bundle. That is why data travels through newInstance and not through constructor parameters.
 */
public MantenV2InstruccionesFragment() {
    // Required empty public constructor
    }

@Override
public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPresenter = new InstruccionesPresenter(getArguments());
    mPresenter.attachView(this);

}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_manten_v2_instrucciones, container, false);
        bindViews(v);
        return v;
    }

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mPresenter.loadData();

}

@Override
    public void onDestroyView() {
        super.onDestroyView();

    }

/**
 * Each call replaces the whole text rather than appending to it.
 */
public void showInstructions(String text){
        instrucciones.setText(text);
}
}
