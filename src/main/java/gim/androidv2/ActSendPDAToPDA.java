/*
 * Lets the user pick where items from this device are sent: an operator, an external company, a
 * company operator and that company operator's own operators, each in a pick-only drop-down.
 * onCreate binds the views, observes the ActSendPDAToPDAViewModel's message, dialog and finish
 * LiveData, passes three ids from the launching intent, then fills the lists through BindData and
 * fillSpinnerData. The set*Spinner methods store each choice and a work type in the view model and
 * preselect entries in related lists. clickAcceptBtn leaves validation and sending to the view
 * model, whose finish signal returns RESULT_OK.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActSendPDAToPDAViewModel;

/**
 * Activity for sending items from the PDA to other.
 */
public class ActSendPDAToPDA extends ActivityGIM {
    private static final String CLASS_NAME = "ActSendPDAToPDA";
    TextInputLayout companyLayout, operatorLayout, companyOperatorOperatorLayout;
    LinearLayout companyOperatorLinear, operatorFilterLayout;
    AutoCompleteTextView companyOperatorOperatorSpinner, companySpinner, operatorSpinner, companyOperatorSpinner;
    TextInputEditText operatorFilterTxt;
    ImageButton operatorFilterBtn;

    ActSendPDAToPDAViewModel actSendPDAToPDAViewModel;

    /**
     * Kept so that dialog state 2 can dismiss the dialog that state 1 created; it stays null until
     * the first state 1.
     */
    private AlertDialog progressDialog = null;

    /**
     * Compared with Build.MANUFACTURER in fixManufacturerProblemHuawei; the match is exact and
     * case-sensitive.
     */
    private final String MANUFACTURER_HUAWEI = "HUAWEI";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.send_pda_to_pda);
        bindControls();
        // The view model must exist before the observers below and before BindData, which loads
        // and reads its lists.
        actSendPDAToPDAViewModel = new ViewModelProvider(this).get(ActSendPDAToPDAViewModel.class);

        // The message is reset to an empty string before it is shown. An observer attached later,
        // for example after a configuration change, then receives the empty value and shows
        // nothing, so each message appears once.
        actSendPDAToPDAViewModel.getMessage().observe(this, mensaje -> {
            if (!mensaje.equals("")) {
                actSendPDAToPDAViewModel.setMessage("");
                FunctionsUtil.showMessage(mensaje,Toast.LENGTH_SHORT);
            }
        });
        // Dialog states: 1 opens the progress dialog, 2 dismisses it, and 0 or less is ignored.
        // The value is reset to 0 first so a redelivered value does not open or close the dialog
        // again.
        actSendPDAToPDAViewModel.getShowDialog().observe(this, showDialog -> {

            if (showDialog > 0) {
                actSendPDAToPDAViewModel.setShowDialog(0);

                if (showDialog == 1) {
                    progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.msj_por_favor_espere), getString(R.string.str_enviando));

                } else if (showDialog == 2) {

                    if (progressDialog != null) progressDialog.dismiss();
                }
            }
        });
        // On completion the activity returns RESULT_OK with an empty intent; no selection data is
        // passed back from here.
        actSendPDAToPDAViewModel.getFinish().observe(this, finish -> {
            if (finish) {
                Intent databack = new Intent();

                setResult(Activity.RESULT_OK, databack);
                finish();
            }
        });
        // The three ids come from the launching intent and default to 0 when an extra is absent.
        actSendPDAToPDAViewModel.setWorkOrderId(getIntent().getIntExtra("m_IdManten",0));
        actSendPDAToPDAViewModel.setWorkOrder_Id(getIntent().getIntExtra("m_nIdManten",0));
        actSendPDAToPDAViewModel.setWorkCenter(getIntent().getIntExtra("m_Contrato",0));

        // BindData fills the lists and sets visibility. fixManufacturerProblemHuawei only
        // registers layout listeners, which run after the first layout pass.
        BindData();
        fixManufacturerProblemHuawei();
    }

    @Override
    protected void bindControls() {

            operatorFilterLayout = findViewById(R.id.operatorFilterLayout);

            companyLayout = findViewById(R.id.companyLayout);
            companyOperatorLinear = findViewById(R.id.companyOperatorLinear);
            operatorLayout = findViewById(R.id.operatorLayout);
            companyOperatorOperatorLayout = findViewById(R.id.companyOperatorOperatorLayout);

            companyOperatorOperatorSpinner = findViewById(R.id.companyOperatorOperatorSpinner);
            companySpinner = findViewById(R.id.companySpinner);
            companyOperatorSpinner = findViewById(R.id.companyOperatorSpinner);
            operatorSpinner = findViewById(R.id.operatorSpinner);
            operatorFilterTxt = findViewById(R.id.operatorFilterTxt);

            operatorFilterBtn = findViewById(R.id.operatorFilterBtn);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // region - PRIVATE METHODS
    /**
     * Inizialitation of controls in activity.
     */
    private void BindData() {
        // Empty filter text with isFilter false loads the lists unfiltered and shows no filter
        // toast.
        fillSpinnerData("",false);

            /*
              CONFIGURACION de la VISIBILIDAD de SPINNERS en funcion de las OPCIONES

               Hoper_contrata        -> companyLayout
               Hoper_productor       -> companyOperatorLinear
              * */
            companyLayout.setVisibility((ValoresGenerales.options.Hoper_contrata == 1) ? View.VISIBLE : View.GONE);
            companyOperatorLinear.setVisibility((ValoresGenerales.options.Hoper_productor == 1) ? View.VISIBLE : View.GONE);

        // A user tied to a company (OPER_EMP not 0) gets no operator list from fillSpinnerData, so
        // the operator field and its filter are hidden to match.
        if (ValoresGenerales.beanUsuario.OPER_EMP != 0) {
                operatorLayout.setVisibility(View.GONE);
                operatorFilterLayout.setVisibility(View.GONE);
            }
    }

    /**
     * Setup operator selected in spinner.
     *
     * @param operator which selected
     */
    private void setOperatorSpinner(EstructuraGuellBE operator) {
        // Stores the chosen operator. For a real id (not -1 or 0) it sets work type 1 and
        // preselects the first entry of the company and company operator lists already loaded.
        // Those setters write their own work types, so the value left in the view model is the one
        // from the last setter that ran.
        final int operatorSelected = operator.getId();

        actSendPDAToPDAViewModel.setOperatorId(operatorSelected);
        operatorSpinner.setText(operator.toString(), false);

        if (actSendPDAToPDAViewModel.getOperatorId() != -1 && actSendPDAToPDAViewModel.getOperatorId() != 0) {
            actSendPDAToPDAViewModel.setWorkType(1);

            //Si el operario tiene una empresa externa asociada se cargan sus valores
            if (actSendPDAToPDAViewModel.getCompanyList().size() > 0) {
                setCompanySpinner(actSendPDAToPDAViewModel.getCompanyList().get(0));
            }

            //Si el operario esta asociado a operario de empresa externa se carga el primer valor por defecto
            if (actSendPDAToPDAViewModel.getCompanyOperatorList().size() > 0) {
                setCompanyOperatorSpinner(actSendPDAToPDAViewModel.getCompanyOperatorList().get(0));
            }
        }
    }

    /**
     * Setup company selected in spinner
     *
     * @param company which selected
     */
    private void setCompanySpinner(EstructuraGuellBE company) {
        // For a real company id (not -1 or 0), work type 2 is set and the first operator and first
        // company operator are preselected. Each preselection calls the matching setter, which
        // writes the work type again.
        final int companySelected = company.getId();
        actSendPDAToPDAViewModel.setCompanyId(companySelected);
        companySpinner.setText(company.toString(), false);

        if (actSendPDAToPDAViewModel.getCompanyId() != -1 && actSendPDAToPDAViewModel.getCompanyId() != 0) {
            actSendPDAToPDAViewModel.setWorkType(2);

            //Si la empresa externa tiene operarios se carga el primero por defecto
            if (actSendPDAToPDAViewModel.getOperatorsList().size() > 0) {
                setOperatorSpinner(actSendPDAToPDAViewModel.getOperatorsList().get(0));
            }

            //Si la empresa externa tiene operario de empresa se carga el primero por defecto
            if (actSendPDAToPDAViewModel.getCompanyOperatorList().size() > 0) {
                setCompanyOperatorSpinner(actSendPDAToPDAViewModel.getCompanyOperatorList().get(0));
            }
        }
    }

    /**
     * Setup company operator selected in spinner
     *
     * @param companyOperator which selected
     */
    private void setCompanyOperatorSpinner(EstructuraGuellBE companyOperator) {
        // An id of -1 hides the sub-operator field and stores -1 as its selection. Any other id
        // sets work type 3, preselects the first company and operator, then loads and shows this
        // company operator's own operators. Only the text of this choice is set here; its id goes
        // no further than fillDataCompanyOperatorOperator.
        final int companyOperatorSelected = companyOperator.getId();

        companyOperatorSpinner.setText(companyOperator.toString(), false);

        if (companyOperatorSelected == -1) {
            companyOperatorOperatorLayout.setVisibility(View.GONE);
            actSendPDAToPDAViewModel.setCompanyOperatorOperatorId(-1);
        } else {
            actSendPDAToPDAViewModel.setWorkType(3);

            //Si el operario de empresa externa esta asociado a una empresa externa se carga su valor
            if (actSendPDAToPDAViewModel.getCompanyList().size() > 0) {
                setCompanySpinner(actSendPDAToPDAViewModel.getCompanyList().get(0));
            }

            //Si el operario de empresa ecxterna esta asociado a un operario se carga su valor
            if (actSendPDAToPDAViewModel.getOperatorsList().size() > 0) {
                setOperatorSpinner(actSendPDAToPDAViewModel.getOperatorsList().get(0));
            }

            // Runs last, so for a sub-operator id other than -1 the work type 3 it sets is what
            // remains after the company and operator setters have changed it.
            fillDataCompanyOperatorOperator(companyOperatorSelected);
        }
    }

    /**
     * Setup company operator operator selected in spinner
     *
     * @param companyOperatorOperator which selected
     */
    private void setCompanyOperatorOperatorSpinner(EstructuraGuellBE companyOperatorOperator) {
        // Only -1 counts as no selection here, while the operator and company setters also treat 0
        // as none.
        int companyOperatorOperatorSelected = companyOperatorOperator.getId();
        actSendPDAToPDAViewModel.setCompanyOperatorOperatorId(companyOperatorOperatorSelected);
        companyOperatorOperatorSpinner.setText(companyOperatorOperator.toString(), false);

        if (actSendPDAToPDAViewModel.getCompanyOperatorOperatorId() != -1) {
            actSendPDAToPDAViewModel.setWorkType(3);
        }
    }

    /**
     * Filling data in all spinners
     */
    private void fillSpinnerData(final String text, final boolean isFilter) {
        // Tracks whether at least one list got entries, ending as the OR over every list that was
        // loaded. When none has data, a not-found toast is shown. Each list is loaded only when
        // its field is in use, matching the visibility set in BindData.
        boolean existData=false;
        //Los operarios solo se rellenan si el usuario no esta asociado a empresa
        if (ValoresGenerales.beanUsuario.OPER_EMP==0) existData = fillDataOperator(text, isFilter);

        //EL spinner de Empresa referente solo se rellena si las opciones estan a 1
        if (ValoresGenerales.options.Hoper_contrata == 1) {
            boolean resulFillCompany = fillDataCompany();
            existData=(resulFillCompany||existData);
        }

        if (ValoresGenerales.options.Hoper_productor == 1) {
            // Same as existData = fillDataCompanyOperator() || existData. The fill call comes
            // first, so it runs whatever the earlier results were.
            if (fillDataCompanyOperator() || existData ) existData=true;
            else existData=false;
        }

        //Si Despues de Todo no se ha llenado Ninguno de los Spinner
        if (!existData) FunctionsUtil.showMessage(getString(R.string.str_err_register_not_found), Toast.LENGTH_LONG);
    }

    /**
     * Method to fill Operaries
     * @return true se ha rellenado el spinner
     */
    public boolean fillDataOperator(String text, boolean isFilter) {
        // With Operarios_Asignacion 0 the filter is a leading space followed by the user's own
        // operator number; otherwise it stays empty.
        String filterOperators = "";

        //Sin asignacion de operarios se filtra por el operario del usuario
        if (ValoresGenerales.options.Operarios_Asignacion == 0 ) {
            filterOperators=" "+ValoresGenerales.beanUsuario.operario;
        }

        /*
         * Source from which the operators are loaded, depending on the CONTRATOOPER table contents.
         * */
        String from = FunctionsUtil.contadorItemTable("CONTRATOOPERTable", getApplicationContext(), "");

        // The call loads the list into the view model, and the no-argument getOperatorsList then
        // returns that list. An empty result leaves the spinner's previous adapter in place and
        // returns false.
        actSendPDAToPDAViewModel.getOperatorsList(text, filterOperators, from);
        if(actSendPDAToPDAViewModel.getOperatorsList().size() > 0) {
            ArrayAdapter<EstructuraGuellBE> adapterOperator = new ArrayAdapter<>(this, R.layout.spinner_item, actSendPDAToPDAViewModel.getOperatorsList());
            adapterOperator.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            operatorSpinner.setAdapter(adapterOperator);
            // TYPE_NULL blocks typing, so the field acts as a pick-only drop-down.
            operatorSpinner.setInputType(InputType.TYPE_NULL);

            operatorSpinner.setOnItemClickListener((adapterView, view, i, l) -> setOperatorSpinner((EstructuraGuellBE) adapterView.getItemAtPosition(i)));

            // After a filter, a one-entry list is reported as no operator found and any longer
            // list as filter applied.
            if (isFilter) {
                if (actSendPDAToPDAViewModel.getOperatorsList().size() == 1)
                    FunctionsUtil.showMessage(getString(R.string.str_filtro_oper_no_encontrado), Toast.LENGTH_LONG);
                else
                    FunctionsUtil.showMessage(getString(R.string.str_filtro_aplicado_correctamente), Toast.LENGTH_SHORT);
            }

            // With no operator assignment and more than one entry, index 1 is preselected,
            // skipping index 0.
            if (ValoresGenerales.options.Operarios_Asignacion == 0 && actSendPDAToPDAViewModel.getOperatorsList().size() > 1) {
                setOperatorSpinner(actSendPDAToPDAViewModel.getOperatorsList().get(1));
            }

            return true;
        }else{
            return false;
        }
    }

    /**
     * Method to fill Companies
     * @return true se ha rellenado el spinner
     */
    public boolean fillDataCompany() {
        String filterCompany = "";

        // OPER_EMP 1 filters on empresa.OPERARIO and 2 on OPEREMP.OPERARIO, each equal to the
        // user's operator number; for example, operator 57 with OPER_EMP 2 gives "OPEREMP.OPERARIO
        // = 57". Any other value leaves the filter empty.
        if (ValoresGenerales.beanUsuario.OPER_EMP == 1) {
            filterCompany = "empresa.OPERARIO = " + ValoresGenerales.beanUsuario.operario;
        } else if (ValoresGenerales.beanUsuario.OPER_EMP == 2) {
            filterCompany = "OPEREMP.OPERARIO = " + ValoresGenerales.beanUsuario.operario;
        }

        actSendPDAToPDAViewModel.getCompanyList(filterCompany);

        // An empty company list keeps the previous adapter and listener and reports false to
        // fillSpinnerData.
        if(actSendPDAToPDAViewModel.getCompanyList().size() > 0) {
            ArrayAdapter<EstructuraGuellBE> adapterCompany = new ArrayAdapter<>(this, R.layout.spinner_item, actSendPDAToPDAViewModel.getCompanyList());
            adapterCompany.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            companySpinner.setAdapter(adapterCompany);
            companySpinner.setInputType(InputType.TYPE_NULL);

            companySpinner.setOnItemClickListener((adapterView, view, i, l) -> setCompanySpinner((EstructuraGuellBE) adapterView.getItemAtPosition(i)));
            return true;
        }else{
            return false;
        }
    }

    /**
     * Method to fill Operario de las Empresas
     * @return true se ha rellenado el spinner
     */
    public boolean fillDataCompanyOperator() {
        String filterCompanyOperator = "";

        // Same filter rules as fillDataCompany, applied to the company operator list.
        if (ValoresGenerales.beanUsuario.OPER_EMP == 1) {
            filterCompanyOperator = "empresa.OPERARIO = " + ValoresGenerales.beanUsuario.operario;
        } else if (ValoresGenerales.beanUsuario.OPER_EMP == 2) {
            filterCompanyOperator = "OPEREMP.OPERARIO = " + ValoresGenerales.beanUsuario.operario;
        }

        actSendPDAToPDAViewModel.getCompanyOperatorList(filterCompanyOperator);

        if(actSendPDAToPDAViewModel.getCompanyOperatorList().size() > 0) {
            ArrayAdapter<EstructuraGuellBE> adapterCompanyOperator = new ArrayAdapter<>(this, R.layout.spinner_item, actSendPDAToPDAViewModel.getCompanyOperatorList());
            adapterCompanyOperator.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            companyOperatorSpinner.setAdapter(adapterCompanyOperator);
            companyOperatorSpinner.setInputType(InputType.TYPE_NULL);

            companyOperatorSpinner.setOnItemClickListener((adapterView, view, i, l) -> setCompanyOperatorSpinner((EstructuraGuellBE) adapterView.getItemAtPosition(i)));
            return true;
        }else{
            return false;
        }
    }

    /**
     * Obtain all companyOperatorOperators of the CompanyOperator selected.
     *
     * @param companyOperator selected in spinners.
     */
    public void fillDataCompanyOperatorOperator(int companyOperator) {
        // Shows the sub-operator field and preselects entry 0 straight away, which stores its id
        // in the view model and, for an id other than -1, sets work type 3.
        companyOperatorOperatorLayout.setVisibility(View.VISIBLE);

        actSendPDAToPDAViewModel.getCompanyOperatorOperatorList(companyOperator);

        ArrayAdapter<EstructuraGuellBE> adapterCompanyOperatorOperator = new ArrayAdapter<>(this, R.layout.spinner_item, actSendPDAToPDAViewModel.getCompanyOperatorOperatorList());
        adapterCompanyOperatorOperator.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        companyOperatorOperatorSpinner.setAdapter(adapterCompanyOperatorOperator);
        companyOperatorOperatorSpinner.setInputType(InputType.TYPE_NULL);

        companyOperatorOperatorSpinner.setOnItemClickListener((parent, view, position, id) -> setCompanyOperatorOperatorSpinner((EstructuraGuellBE) parent.getItemAtPosition(position)));
        setCompanyOperatorOperatorSpinner(actSendPDAToPDAViewModel.getCompanyOperatorOperatorList().get(0));
    }
    // endregion

    public void clickOperatorFilterBtn(View view) {
        // Reloads every enabled list, not only the operators, using the typed text as the filter,
        // then hides the keyboard.
        if (operatorFilterTxt.getText() != null) {
            fillSpinnerData(operatorFilterTxt.getText().toString(), true);
            FunctionsUtil.hideKeyboard(this, view);
        }
    }

    public void clickExitBtn(View view) {
        try {
            // Closes without calling setResult here; only the finish observer returns RESULT_OK.
            finish();
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "clickbtnSalir", this.logger, ex);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }
    }

    public void clickAcceptBtn(View view) {
        try {
            // Sending starts only when the view model's validation passes and the device is
            // online; otherwise this method does nothing more.
            if (actSendPDAToPDAViewModel.validateData()) {
                if (FunctionsUtil.isOnline()) {
                    actSendPDAToPDAViewModel.sendPDA();
                }
            }
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "clickbtnAceptar", this.logger, ex);
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
        }
    }

    public void fixManufacturerProblemHuawei(){
        // Each listener removes itself on its first global layout, so it runs once, after the
        // views have been measured. On matching devices the drop-down height is set to the current
        // height of ScrollViewOe01, which is known only after layout.
        operatorSpinner.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                operatorSpinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (Build.MANUFACTURER.equals(MANUFACTURER_HUAWEI)) {
                    View screenView = findViewById(R.id.ScrollViewOe01);
                    operatorSpinner.setDropDownHeight(screenView.getHeight());
                }
            }
        });

        // Same one-shot listener for the company drop-down.
        companySpinner.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                companySpinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (Build.MANUFACTURER.equals(MANUFACTURER_HUAWEI)) {
                    View screenView = findViewById(R.id.ScrollViewOe01);
                    companySpinner.setDropDownHeight(screenView.getHeight());
                }
            }
        });

        // Same one-shot listener for the company operator drop-down.
        companyOperatorSpinner.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                companyOperatorSpinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (Build.MANUFACTURER.equals(MANUFACTURER_HUAWEI)) {
                    View screenView = findViewById(R.id.ScrollViewOe01);
                    companyOperatorSpinner.setDropDownHeight(screenView.getHeight());
                }
            }
        });

        // Same one-shot listener for the sub-operator drop-down, which is registered even while
        // its field is hidden.
        companyOperatorOperatorSpinner.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                companyOperatorOperatorSpinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (Build.MANUFACTURER.equals(MANUFACTURER_HUAWEI)) {
                    View screenView = findViewById(R.id.ScrollViewOe01);
                    companyOperatorOperatorSpinner.setDropDownHeight(screenView.getHeight());
                }
            }
        });
    }

}
