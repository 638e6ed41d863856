/*
 * Edits the observation part of a notice: generator and contact data, attention time and date,
 * observations, intervention type, km, identification and location. Optional fields are looked up
 * and shown only when option flags, and for some an existing notice id above zero, enable them;
 * otherwise their fields stay null, and every later use repeats the same condition. Notice
 * LiveData fills the fields, and workcenter LiveData enables the intervention type picker. Two
 * result launchers copy picker and contact results into the shared view model. Typed text goes
 * back to the view model in saveObservations, which onDestroyView calls.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.ActArbol;
import gim.androidv2.ActGeneratorNoticeActivity;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.NoticeBL;
import gim.androidv2.viewmodels.NoticeViewModel;

public class NoticeObservationsFragment extends Fragment {

    private NoticeViewModel noticeViewModel;

    private LinearLayout dataLinear;
    private TextInputEditText generatorTxt;
    private ImageButton generatorBtn;
    private TextInputEditText attentionTimeTxt;
    private TextInputEditText attentionDateTxt;
    private TextInputEditText observationsTxt;
    private TextInputEditText typeOfInterventionLbl;
    private ImageButton typeOfInterventionBtn;
    private TextInputLayout attentionTimeLayout;
    private TextInputLayout attentionDateLayout;
    private TextInputEditText kmTxt;
    private TextInputEditText identificationTxt;
    private TextInputEditText locationTxt;

    /**
     * Both launchers are registered in onCreate, as AndroidX requires, and write their results
     * into the view model.
     */
    ActivityResultLauncher<Intent> requestIntervResultLauncher;
    ActivityResultLauncher<Intent> requestGeneratorResultLauncher;

    public static NoticeObservationsFragment newInstance() {
        return new NoticeObservationsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestIntervResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            // Both the chosen tree id and its description are stored in the model,
                            // while the label shows only the description.
                            noticeViewModel.setTypeOfIntervention(data.getExtras().getString("SelectedArbolId"), data.getExtras().getString("SelectedDescrip"));
                            typeOfInterventionLbl.setText(data.getExtras().getString("SelectedDescrip"));
                        }
                    }
                }
        );

        requestGeneratorResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            // The four contact values edited on the generator screen replace the
                            // model's values; the generator field itself is not changed here.
                            noticeViewModel.setNoticeTransmitter(data.getExtras().getString("transmitter"));
                            noticeViewModel.setNoticePhone(data.getExtras().getString("phone"));
                            noticeViewModel.setNoticeEmail(data.getExtras().getString("email"));
                            noticeViewModel.setNoticeContactLocation(data.getExtras().getString("location"));
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        noticeViewModel = new ViewModelProvider(this.requireActivity()).get(NoticeViewModel.class);

        View view = inflater.inflate(R.layout.fragment_notice_observations, container, false);

        bindViews(view);

        return view;
    }

    public void bindViews(View view) {
        dataLinear = view.findViewById(R.id.dataLinear);
        generatorTxt = view.findViewById(R.id.generatorTxt);
        generatorBtn = view.findViewById(R.id.generatorBtn);

        setClickListenerGenerator();

        // Attention time and date exist only for an existing notice under either billing flag. For
        // a new notice with id 0, these fields stay null and are never touched.
        if ((ValoresGenerales.options.facturacion_std ||
                ValoresGenerales.options.facturacion_nueva_visibilidad)
                && noticeViewModel.getNoticeId() > 0) {
            attentionTimeLayout = view.findViewById(R.id.attentionTimeLayout);
            attentionTimeLayout.setVisibility(View.VISIBLE);

            attentionDateLayout = view.findViewById(R.id.attentionDateLayout);
            attentionDateLayout.setVisibility(View.VISIBLE);

            attentionTimeTxt = view.findViewById(R.id.attentionTimeTxt);
            attentionDateTxt = view.findViewById(R.id.attentionDateTxt);
        }

        observationsTxt = view.findViewById(R.id.observationsTxt);

        // The intervention type row, its label and its button are set up only when this option
        // equals 1, so its listener is attached only then.
        if (ValoresGenerales.options.LL_aviso_tipo_intervencion == 1) {
            LinearLayout typeOfInterventionLinear = view.findViewById(R.id.typeOfInterventionLinear);
            typeOfInterventionLinear.setVisibility(View.VISIBLE);

            typeOfInterventionLbl = view.findViewById(R.id.typeOfInterventionLbl);
            typeOfInterventionBtn = view.findViewById(R.id.typeOfInterventionBtn);

            setClickListenerTypeOfIntervention();
        }

        if (ValoresGenerales.isCustomerAISA()) {
            TextInputLayout kmLayout = view.findViewById(R.id.kmLayot);
            kmLayout.setVisibility(View.VISIBLE);
            kmTxt = view.findViewById(R.id.kmTxt);
        }

        locationTxt = view.findViewById(R.id.locationTxt);
        // For an existing notice, location and, below, identification are shown read-only; new
        // notices can edit them.
        if (noticeViewModel.getNoticeId() > 0) {
            locationTxt.setEnabled(false);
        }

        if (ValoresGenerales.options.LL_nuevo_aviso_identificacion == 1) {
            TextInputLayout identificationLayout = view.findViewById(R.id.identificationLayout);
            identificationLayout.setVisibility(View.VISIBLE);

            identificationTxt = view.findViewById(R.id.identificationTxt);
            if (noticeViewModel.getNoticeId() > 0) {
                identificationTxt.setEnabled(false);
            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        noticeViewModel.getNoticeData().observe(getViewLifecycleOwner(), noticeBL -> {
            if (noticeBL != null) {
                loadData(noticeBL);
            }
        });

        // A workcenter id above zero enables the picker and shows the current type, while zero or
        // less disables it. Both branches check the option because the button is null when it is
        // off.
        noticeViewModel.getWorkcenterIdData().observe(getViewLifecycleOwner(), workcenterId -> {
            if (workcenterId > 0) {
                if (ValoresGenerales.options.LL_aviso_tipo_intervencion == 1) {
                    selectTypeOfIntervention();
                }
            } else if (ValoresGenerales.options.LL_aviso_tipo_intervencion == 1) {
                typeOfInterventionBtn.setEnabled(false);
            }
        });
    }

    private void loadData(NoticeBL noticeBL) {
        // A new notice (id zero or less) shows the logged-in user's name as generator; an existing
        // one shows the stored generator.
        if (noticeViewModel.getNoticeId() <= 0) {
            generatorTxt.setText(ValoresGenerales.beanUsuario.nombre);
        } else {
            generatorTxt.setText(noticeBL.generator);
        }

        if ((ValoresGenerales.options.facturacion_std
                || ValoresGenerales.options.facturacion_nueva_visibilidad)
                && noticeViewModel.getNoticeId() > 0) {
            attentionTimeTxt.setText(noticeBL.attentionTime);
            if (noticeBL.attentionDate != null) {
                attentionDateTxt.setText(noticeBL.attentionDate.toDateTimeFormat());
            }

            // When both values are empty, the attention rows are hidden again; for example, time
            // "" with a null date hides both layouts that bindViews had made visible.
            if (noticeBL.attentionTime.equals("") && noticeBL.attentionDate == null) {
                attentionTimeLayout.setVisibility(View.GONE);
                attentionDateLayout.setVisibility(View.GONE);
            }
        }

        observationsTxt.setText(noticeBL.observations);

        if (ValoresGenerales.isCustomerAISA()) {
            kmTxt.setText(String.valueOf(noticeBL.km));
        }

        if (ValoresGenerales.options.LL_nuevo_aviso_identificacion == 1) {
            identificationTxt.setText(noticeBL.identification);
        }

        locationTxt.setText(noticeBL.location);
    }

    /**
     * Sends the current generator and contact values to the generator screen, whose result comes
     * back through requestGeneratorResultLauncher.
     */
    public void setClickListenerGenerator() {
        generatorBtn.setOnClickListener(view -> {
            // Clearing focus first ends any text edit in progress before another screen opens.
            dataLinear.clearFocus();

            Intent intent = new Intent(getActivity(), ActGeneratorNoticeActivity.class);
            intent.putExtra("noticeId", noticeViewModel.getNoticeId());
            intent.putExtra("generator", noticeViewModel.getNoticeGenerator());
            intent.putExtra("userPhone", noticeViewModel.getNoticeUserPhone());
            intent.putExtra("userEmail", noticeViewModel.getNoticeUserEmail());
            intent.putExtra("transmitter", noticeViewModel.getNoticeTransmitter());
            intent.putExtra("phone", noticeViewModel.getNoticePhone());
            intent.putExtra("email", noticeViewModel.getNoticeEmail());
            intent.putExtra("location", noticeViewModel.getNoticeContactLocation());

            requestGeneratorResultLauncher.launch(intent);
        });
    }

    public void setClickListenerTypeOfIntervention() {
        typeOfInterventionBtn.setOnClickListener(view -> {
            dataLinear.clearFocus();
            Intent actArbol = new Intent(getContext(), ActArbol.class);
            // The workcenter id is passed as a string under "Contrato_ID", and "interv" selects
            // the intervention tree.
            actArbol.putExtra("Contrato_ID", String.valueOf(noticeViewModel.getNoticeWorkcenterId()));
            actArbol.putExtra("TipoArbol", "interv");

            requestIntervResultLauncher.launch(actArbol);
        });
    }

    private void selectTypeOfIntervention() {
        typeOfInterventionBtn.setEnabled(true);
        typeOfInterventionLbl.setText(noticeViewModel.getTypeOfIntervention());
    }

    /**
     * Each optional field is guarded by the same option check used in bindViews, since its view is
     * null otherwise; only non-null text is copied into the model.
     */
    public void saveObservations() {
        if (observationsTxt.getText() != null) {
            noticeViewModel.setObservations(observationsTxt.getText().toString());
        }

        if (ValoresGenerales.isCustomerAISA() && kmTxt.getText() != null) {
            noticeViewModel.setKm(kmTxt.getText().toString());
        }

        if (ValoresGenerales.options.LL_nuevo_aviso_identificacion == 1 && identificationTxt.getText() != null) {
            noticeViewModel.setIdentification(identificationTxt.getText().toString());
        }

        if (locationTxt.getText() != null) {
            noticeViewModel.setLocation(locationTxt.getText().toString());
        }
    }

    /**
     * Saving on view destruction pushes the user's edits into the shared view model before this
     * view's references go away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveObservations();
    }
}
