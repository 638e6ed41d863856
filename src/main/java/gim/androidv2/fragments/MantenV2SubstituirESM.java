/*
 * Lists the equipment substitutions of one maintenance record and lets the user add or remove
 * them, passing the data work to SustitucionESMPresenter. onCreate builds the presenter from the
 * maintenance id argument and registers two result launchers, both of which reload the list on
 * RESULT_OK. onViewCreated attaches this fragment to the presenter and starts the first load. The
 * public display, update, error and enable methods change the list and the replace button, which
 * opens ActSustituirESM with the maintenance and machine ids.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import gim.androidv2.ActSustituirESM;
import gim.androidv2.R;
import gim.androidv2.adapters.ListaSustitucionesESMAdapter;
import gim.androidv2.businessentities.SustitucionEsmBE;
import gim.androidv2.presenters.SustitucionESMPresenter;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;

public class MantenV2SubstituirESM extends Fragment {
    public static final int CREATE_ESM_REQUEST = 1001;
    public static final String ARG_MAQUINA_ID = "MAQUINA_ID";
    public static final String ARG_MANTEN_ID = "MANTEN_ID";
    public static final String ARG_EXCLUDE_MANTEN_MAQ = "ARG_EXCLUDE_MANTEN_MAQ";
    MaterialButton replaceESM;
    RecyclerView replacements;

    private SustitucionESMPresenter mSustitucionESMPresenter;
    ActivityResultLauncher<Intent>  requestCreateESMResultLauncher;
    ActivityResultLauncher<Intent>  requestReplaceESMResultLauncher;


    private void bindViews(View view) {
        replacements = view.findViewById(R.id.replacements);
        replaceESM = view.findViewById(R.id.replaceESM);
    }

    /**
     * Only the maintenance and machine ids are stored. onCreate needs the maintenance id to build
     * the presenter, and the replace button reads both ids.
     */
    public static MantenV2SubstituirESM newInstance(int mantenId, int maquinaId) {
        MantenV2SubstituirESM fragment = new MantenV2SubstituirESM();
        Bundle args = new Bundle();
        args.putInt(ARG_MANTEN_ID, mantenId);
        args.putInt(ARG_MAQUINA_ID, maquinaId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            // Crear presentador para la actividad y le pasamos los parametros
            int mantenID = getArguments().getInt(ARG_MANTEN_ID);
            mSustitucionESMPresenter = new SustitucionESMPresenter(mantenID, getActivity());
        }
        // On RESULT_OK the presenter downloads the list again, so the change made in the opened
        // screen appears.
        requestReplaceESMResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        mSustitucionESMPresenter.downloadAndDisplaySubstitutions();
                    }
                });
        requestCreateESMResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        mSustitucionESMPresenter.downloadAndDisplaySubstitutions();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_manten_v2_substituir_esm, container, false);

        bindViews(view);
        replaceESM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActSustituirESM.class);
                // The extras reuse the argument keys as their names.
                intent.putExtra(ARG_MANTEN_ID, getArguments().getInt(ARG_MANTEN_ID));
                intent.putExtra(ARG_MAQUINA_ID, getArguments().getInt(ARG_MAQUINA_ID));
                requestCreateESMResultLauncher.launch(intent);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so replacements is bound before any list is shown.
        mSustitucionESMPresenter.attachView(this);
        mSustitucionESMPresenter.downloadAndDisplaySubstitutions();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * The first call builds the adapter with its delete callback, plus the layout manager. Later
     * calls only swap the data through updateSubstitutionList, which relies on that adapter
     * already being set.
     */
    public void displaySubstitutions(List<SustitucionEsmBE> list) {

        if (replacements.getAdapter() == null) {
            // Each row's delete action goes through deleteSustitution, which asks for confirmation
            // first.
            ListaSustitucionesESMAdapter mListaSustitucionesESMAdapter = new ListaSustitucionesESMAdapter(list, sustitucionEsmBE -> deleteSustitution(sustitucionEsmBE));

            replacements.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            replacements.setLayoutManager(llm);
            replacements.setAdapter(mListaSustitucionesESMAdapter);
        } else {
            updateSubstitutionList(list);
        }
    }

    public void updateSubstitutionList(List<SustitucionEsmBE> list) {

        ((ListaSustitucionesESMAdapter) replacements.getAdapter()).updateList(list);
    }

    private void deleteSustitution(SustitucionEsmBE sustitucionEsmBE) {
        // The presenter deletes only if the user confirms the message.
        FunctionsUtil.showMessageActivity(getString(R.string.str_seguro_eliminar_sustitucion), getActivity(), () -> mSustitucionESMPresenter.deleteSustitution(sustitucionEsmBE), null);
    }

    /**
     * An error also disables the replace button, so no new substitution is started after a
     * failure.
     */
    public void displayErrorMessage(String str_error) {
        FunctionsUtil.showMessageActivity(str_error, getActivity(), getString(R.string.str_error));
        enableSustitutionCreation(false);
    }

    /**
     * Despite the parameter name, this enables or disables the button; its visibility does not
     * change.
     */
    public void enableSustitutionCreation(boolean isVisible) {
        replaceESM.setEnabled(isVisible);
    }
}
