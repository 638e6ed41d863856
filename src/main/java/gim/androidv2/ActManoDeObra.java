/*
 * Runs a form screen for entering or editing a labour record, binding the layout once and
 * forwarding each field change to a presenter that owns the data and rules. The presenter calls
 * back into the public cargar/mostrar/establecer methods to fill lists, times and flags. onCreate
 * picks an editing presenter when the intent carries a positive RowId and an operator presenter
 * otherwise. Picking one of the three radio buttons later replaces the presenter with one of three
 * kinds. The presenter and the selected-type index are static, so they are shared by every
 * instance of this activity. Accepting runs presenter validation, which marks fields through
 * callbacks, and saves only when it passes.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.businessentities.TipoHoraBE;
import gim.androidv2.databinding.AnadirTrabajoBinding;
import gim.androidv2.presenters.TrabajoEdicionPresenter;
import gim.androidv2.presenters.TrabajoEmpresaPresenter;
import gim.androidv2.presenters.TrabajoOperExternoPresenter;
import gim.androidv2.presenters.TrabajoOperarioPresenter;
import gim.androidv2.presenters.TrabajoPresenter;
import gim.androidv2.util.FunctionsUtil;

import java.util.Arrays;
import java.util.List;

public class ActManoDeObra extends ActivityGIM {

    /**
     * Static and reassigned both in onCreate and in seleccionarTipoManoDeObra; every listener
     * reads it when its event fires, so events always go to whichever presenter is current at that
     * moment.
     */
    protected static TrabajoPresenter mPresenter;
    /**
     * Captured in onCreateOptionsMenu; seleccionarTipoManoDeObra dereferences it, so a type can
     * only be selected after the options menu has been created.
     */
    protected Menu menu;
    /**
     * Index into radioButtons (0 operario, 1 contrata, 2 productor); -1 means no type chosen yet,
     * which makes the first selection switch without any confirmation.
     */
    protected static int tipoDeManoDeObraSeleccionado = -1;
    /**
     * Value written into each time field by resetearTiempos.
     */
    private static final String HORA_NULA = "00:00";

    private AnadirTrabajoBinding mDataBinding;

    LinearLayout layoutPersonalizacionCliente;

    /**
     * Order matters: positions 0, 1 and 2 must match the values stored in
     * tipoDeManoDeObraSeleccionado and the position passed to desactivarTiposManoDeObra.
     */
    List <RadioButton> radioButtons;
    /**
     * Views whose visibility is decided one by one by the presenter in
     * cargarVisibilidadContenidoPrincipal.
     */
    List<View> views;
    /**
     * Start, end and total time fields cleared together by resetearTiempos.
     */
    List<TextInputEditText> tiempos;
    List<View> tiemposCalendarioV8;
    /**
     * Views enabled or disabled together by activarVistas.
     */
    List<View> autoTimerViews;
    /**
     * When the launched activity returns RESULT_OK with a non-null data intent, the
     * client-specific data is reloaded through the current presenter.
     */
    public ActivityResultLauncher<Intent> requestImputacionLauncher;

    /**
     * setViews runs before the presenter exists, so every view is bound before cargarDatos starts
     * pushing data into the mostrar methods.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setViews();

        if (getSupportActionBar() != null) {
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
        }

        // A missing extra yields 0, which selects the new-record path below.
        final int idRegistro = getIntent().getIntExtra("RowId", 0);

        // Example: RowId 15 creates TrabajoEdicionPresenter; RowId 0 or any negative value creates
        // TrabajoOperarioPresenter.
        mPresenter = idRegistro <= 0
                ? new TrabajoOperarioPresenter(this, getIntent())
                : new TrabajoEdicionPresenter(this, getIntent());

        mPresenter.cargarDatos();

        // Touching the field opens its suggestion list at once; returning false lets normal touch
        // handling such as focus and cursor placement still happen.
        mDataBinding.manoDeObra.setOnTouchListener((v, event) -> {
            if (v.getId() == R.id.manoDeObra) {
                mDataBinding.manoDeObra.showDropDown();
            }
            return false;
        });

        // Registered during onCreate because the Activity Result API requires registration before
        // the activity is started.
        requestImputacionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A cancelled result, or an OK result without data, leaves the form unchanged.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        Intent data = result.getData();
                        if (data != null) {
                            mPresenter.cargarDatosPersonalizadosCliente();
                        }
                    }
                });
    }

    // COMPONENT MANAGEMENT
    protected void setViews() {
        // Inflates the layout and creates the binding; every later step reads views through
        // mDataBinding, so this must come first.
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.anadir_trabajo);
        // Lets any LiveData-backed expressions in the layout follow this activity's lifecycle.
        mDataBinding.setLifecycleOwner(this);
        // Clears the shared static choice so a type picked on an earlier screen does not carry
        // over to this one.
        tipoDeManoDeObraSeleccionado = -1;

        layoutPersonalizacionCliente = mDataBinding.layoutPersonalizacionCliente;

        radioButtons = Arrays.asList(mDataBinding.rdOeOperario, mDataBinding.rdOeContrata, mDataBinding.rdOeProductor);

        views = Arrays.asList(mDataBinding.horaInicioLayout, mDataBinding.horaFinLayout, mDataBinding.kilometrosLayout,
                mDataBinding.pickOeTiempo, mDataBinding.observacionesLayout, mDataBinding.tiempoDesplazamientoLayout,
                mDataBinding.llTipoTrabajo, mDataBinding.datos, mDataBinding.pickOeFecha, mDataBinding.tiposHora,
                mDataBinding.operariosExternosLayout, mDataBinding.manoDeObra, mDataBinding.trabajadores,
                mDataBinding.tipoHoraLayout, mDataBinding.tarifaLayout, mDataBinding.cbCoste0);

        tiempos = Arrays.asList(mDataBinding.tiempoInicio, mDataBinding.tiempoFin, mDataBinding.tiempoTotal);
        tiemposCalendarioV8 = Arrays.asList(mDataBinding.pickOeHoraFin, mDataBinding.pickOeHoraInicio, mDataBinding.tiposHora);
        autoTimerViews = Arrays.asList(mDataBinding.pickOeTiempo, mDataBinding.pickOeFecha, mDataBinding.tiposHora);

        mDataBinding.kilometros.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Null or empty text turns the kilometres error on; any other text turns it off
                // and clears the message.
                mDataBinding.kilometrosLayout.setErrorEnabled(s == null || s.toString().isEmpty());
                mDataBinding.kilometrosLayout.setError(mDataBinding.kilometrosLayout.isErrorEnabled() ? getString(R.string.str_msg_must_fill_kilometers) : "");
                // While the field is in error the presenter receives "", so typing "12" stores
                // "12" and deleting it stores "".
                mPresenter.establecerKilometros(mDataBinding.kilometrosLayout.isErrorEnabled() || mDataBinding.kilometros.getText() == null
                        ? "" :  mDataBinding.kilometros.getText().toString());
            }
        });

        mDataBinding.observaciones.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Up to 249 characters are accepted; at 250 the error appears and the presenter
                // receives "" instead of the text.
                mDataBinding.observacionesLayout.setErrorEnabled(s != null && s.toString().length() > 249 );
                mDataBinding.observacionesLayout.setError(mDataBinding.observacionesLayout.isErrorEnabled() ? getString(R.string.str_observaciones_249) : "");
                mPresenter.establecerObservaciones(mDataBinding.observacionesLayout.isErrorEnabled() ||
                        mDataBinding.observaciones.getText() == null ? "" : mDataBinding.observaciones.getText().toString());
            }
        });

        mDataBinding.tiempoDesplazamiento.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No validation here: the raw text is forwarded, with null text sent as "".
                mPresenter.establecerTiempoDesplazamiento(mDataBinding.tiempoDesplazamiento.getText() == null
                        ? "" : mDataBinding.tiempoDesplazamiento.getText().toString());
            }
        });

        mDataBinding.tiempoTotal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The presenter returns true when the total time is invalid. The message depends
                // on the Hoper_hora_fin_inicio option: 0 asks for a time greater than zero, and
                // any other value asks for the start to be before the end.
                mDataBinding.tiempoTotalLayout.setErrorEnabled(mPresenter.validarTiempoTotal());
                mDataBinding.tiempoTotalLayout.setError(mDataBinding.tiempoTotalLayout.isErrorEnabled()
                        ? ValoresGenerales.options.Hoper_hora_fin_inicio == 0 ? getString(R.string.str_debe_ingresar_tiempo_mayor_cero)
                        : getString(R.string.str_msg_hora_inicio_menor_fin)
                        : "");
            }
        });

        // Checked is stored as 1 and unchecked as 0, the same encoding mostrarCoste0 reads back.
        mDataBinding.cbCoste0.setOnCheckedChangeListener((buttonView, isChecked) -> mPresenter.establecerCoste0(isChecked ? 1 : 0));

    }

    // LIFECYCLE CONTROLLER
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so a later type selection can reveal the accept item.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.anadir_trabajo, menu);
        // The presenter decides which items (accept, cancel, delete) are shown for the current
        // record.
        mPresenter.establecerVisibilidadMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Because of the short-circuit &&, validation runs only for the accept item. Each callback
        // either flags the matching input layout or shows a message dialog, and guardar runs only
        // when validacionDeDatos returns true.
        if (id == R.id.accept && mPresenter.validacionDeDatos(mDataBinding.observaciones.getText() == null
                        ? "" : mDataBinding.observaciones.getText().toString(),
                mDataBinding.kilometros.getText() == null ? "" : mDataBinding.kilometros.getText().toString(),
                new TrabajoPresenter.ValidacionDeErrores() {
                    @Override
                    public void errorManoDeObra() {
                        mDataBinding.manoDeObraLayout.setErrorEnabled(true);
                        mDataBinding.manoDeObraLayout.setError(getString(R.string.str_debe_seleccionar_mano_de_obra));
                    }

                    @Override
                    public void errorKilometros() {
                        mDataBinding.kilometrosLayout.setErrorEnabled(true);
                        mDataBinding.kilometrosLayout.setError(getString(R.string.str_msg_must_fill_kilometers));
                    }

                    @Override
                    public void errorObservaciones() {
                        mDataBinding.observacionesLayout.setErrorEnabled(true);
                        mDataBinding.observacionesLayout.setError(getString(R.string.str_observaciones_249));
                    }

                    @Override
                    public void errorTiempo() {
                        mDataBinding.tiempoTotalLayout.setErrorEnabled(true);
                        mDataBinding.tiempoTotalLayout.setError(ValoresGenerales.options.Hoper_hora_fin_inicio == 0
                                ? getString(R.string.str_debe_ingresar_tiempo_mayor_cero)
                                : getString(R.string.str_msg_hora_inicio_menor_fin));
                    }

                    @Override
                    public void errorProyecto() {
                        FunctionsUtil.showMessageActivity(getString(R.string.str_msg_must_select_project), ActManoDeObra.this);
                    }

                    @Override
                    public void errorTipoTrabajo() {
                        FunctionsUtil.showMessageActivity(getString(R.string.str_msg_must_select_hourtype), ActManoDeObra.this);
                    }

                    @Override
                    public void errorFechaPeriodoCierre() {
                        FunctionsUtil.showMessageActivity(getString(R.string.str_fecha_fuera_cierre_facturacion), ActManoDeObra.this);
                    }

                    @Override
                    public void errorFechaAnteriorSolicitud() {
                        FunctionsUtil.showMessageActivity(getString(R.string.str_error_fecha_anterior_solicitud), ActManoDeObra.this);
                    }
                })) {
                mPresenter.guardar();
            }
        // Cancel and delete go straight to the presenter; every item, including accept, then falls
        // through to the superclass handler.
        if (id == R.id.cancel) {mPresenter.cancelar();}
        if (id == R.id.eliminar) {mPresenter.eliminar();}
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back press is handled only by the presenter's cancelar and
        // does not finish the activity here.
        mPresenter.cancelar();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() { super.onDestroy(); }


    // HANDLE EVENTS
    public void tipoDeManoDeObraSeleccionada(View view) {
        // The first choice switches immediately. A different button, when worker chips already
        // exist, asks for confirmation: confirming switches, and declining re-checks the previous
        // button. Tapping the button already selected does nothing.
        if (tipoDeManoDeObraSeleccionado < 0)
            seleccionarTipoManoDeObra(view);
        else
            if (view.getId() != radioButtons.get(tipoDeManoDeObraSeleccionado).getId()) {
                if (mDataBinding.trabajadores.getChildCount() > 0)
                    FunctionsUtil.showMessageActivity(getString(R.string.str_aviso_perder_mano_obra), this, () ->
                                    seleccionarTipoManoDeObra(view),
                            () -> radioButtons.get(tipoDeManoDeObraSeleccionado).setChecked(true));
                else seleccionarTipoManoDeObra(view);
            }
    }

    /**
     * A null view is ignored. Each matching id replaces the presenter and the index; an id that
     * matches no branch still reinitializes the current presenter and refreshes the screen.
     */
    private void seleccionarTipoManoDeObra(View view) {
        if (view != null) {
            final int id = view.getId();

            if (id == R.id.rdOeOperario) {
                mPresenter = new TrabajoOperarioPresenter(this, getIntent());
                tipoDeManoDeObraSeleccionado = 0;
            }
            if (id == R.id.rdOeContrata) {
                mPresenter = new TrabajoEmpresaPresenter(this, getIntent());
                tipoDeManoDeObraSeleccionado = 1;
            }
            if (id == R.id.rdOeProductor) {
                mPresenter = new TrabajoOperExternoPresenter(this, getIntent());
                tipoDeManoDeObraSeleccionado = 2;
            }

            mPresenter.inicializar();
            // Relies on menu having been set in onCreateOptionsMenu.
            menu.findItem(R.id.accept).setVisible(true);
            cargarVisibilidadContenidoPrincipal();
            // Times are cleared after the visibility refresh so the new presenter starts from
            // 00:00.
            resetearTiempos();
        }
    }

    public void onButtonClicked(View view) {

        final int id = view.getId();

        if (id == R.id.pickOeFecha) {mPresenter.establecerFecha();}
        // The tipo trabajo value is 0 when the work button is checked and 1 when the travel button
        // is checked.
        if (id == R.id.rb_trabajo) {mPresenter.establecerTipoTrabajo(!((RadioButton) view).isChecked() ? 1 : 0);}
        if (id == R.id.rb_desplazamiento) {mPresenter.establecerTipoTrabajo(((RadioButton) view).isChecked() ? 1 : 0);}
        // All four time buttons share one presenter entry point keyed by the view id;
        // mostrarTiempo accepts those same ids.
        if (id == R.id.tiempoDesplazamientoButton || id == R.id.pickOeHoraInicio ||
                id == R.id.pickOeHoraFin || id == R.id.pickOeTiempo)
            mPresenter.establecerTiempo(view.getId());
    }


    // COMPONENT CONTROLLER
    public void cargarVisibilidadContenidoPrincipal() {
        // The presenter returns the visibility constant for each view based on the current labour
        // type.
        for (View view : views)
            view.setVisibility(mPresenter.setUIElementVisibility(view));
    }

    public void resetearTiempos() {
        for (TextInputEditText time : tiempos) {
            // A field is written only when it differs from 00:00, so watchers such as the
            // total-time validation do not fire for fields that are already clear.
            if (time.getText() != null && !time.getText().toString().equals(HORA_NULA))
                time.setText(HORA_NULA);
        }
    }

    public void activarVistas (boolean activar) {
        for (View view : autoTimerViews)
            view.setEnabled(activar);
    }

    /**
     * Enables or disables all three buttons together, while each button's visibility comes from
     * the presenter.
     */
    public void inicializar(boolean enabled) {
        for (RadioButton radioButton : radioButtons) {
            radioButton.setEnabled(enabled);
            radioButton.setVisibility(mPresenter.mostrarTiposDeManoDeObraAccesibles(radioButton));
        }
    }

    public void mostrarListaManoDeObra(SimpleCursorAdapter adapter) {

        mDataBinding.manoDeObra.setAdapter(adapter);

        mDataBinding.manoDeObra.setOnItemClickListener((parent, view, position, id) -> {
            // The presenter receives the Cursor positioned at the chosen row; the error set by
            // errorManoDeObra is then cleared.
            mPresenter.agregarManoDeObra((Cursor)parent.getItemAtPosition(position));
            mDataBinding.manoDeObraLayout.setErrorEnabled(false);
        });
    }

    public void mostrarListaOperariosExternos(SimpleCursorAdapter adapter) {
        // Shown whenever a list is supplied; TYPE_NULL blocks keyboard entry so the field acts
        // only as a picker.
        mDataBinding.operariosExternosLayout.setVisibility(View.VISIBLE);
        mDataBinding.operariosExternos.setAdapter(adapter);
        mDataBinding.operariosExternos.setInputType(InputType.TYPE_NULL);
        mDataBinding.operariosExternos.setOnItemClickListener((parent, view, position, id) ->
                mPresenter.establecerOperarioExternoSeleccionado(parent, position, mDataBinding.operariosExternos));
    }

    public void agregarOperarioAcompanante(Chip chip, boolean errorDesactivado) {
        mDataBinding.trabajadores.addView(chip);
        // When errorDesactivado is true, the search text is cleared once the chip is added.
        if (errorDesactivado) mDataBinding.manoDeObra.setText("");
    }

    public void borrarOperarioAcompanante(View view) { mDataBinding.trabajadores.removeView(view); }

    public void cargarTiposDeHora(ArrayAdapter<TipoHoraBE> adapter, int posicion) {

        try {

            mDataBinding.tiposHora.setAdapter(adapter);
            mDataBinding.tiposHora.setInputType(InputType.TYPE_NULL);
            mDataBinding.tiposHora.setOnItemClickListener((parent, view, position, id) -> {
                mPresenter.establecerTipoHora(parent, position, mDataBinding.tiposHora);
            });

            // posicion is matched against TipoHoraBE.getId(), not the list index. For example, 7
            // shows the entry whose id is 7. With no match the text is left as it was, and with
            // several matches the last one wins. Passing false to setText stops the dropdown from
            // filtering.
            for (int i = 0; i < mDataBinding.tiposHora.getAdapter().getCount(); i ++ ) {
                TipoHoraBE tipoHora = (TipoHoraBE) mDataBinding.tiposHora.getAdapter().getItem(i);
                if (tipoHora.getId() == posicion)
                    mDataBinding.tiposHora.setText(tipoHora.toString(), false);
            }
        } catch (Exception e ) {
            mostrarMensaje(getString(R.string.str_error_binding_data));
        }
    }

    public void cargarTarifas(ArrayAdapter<TipoHoraBE> adapter, int posicion) {

        try {

            mDataBinding.tarifa.setAdapter(adapter);
            mDataBinding.tarifa.setInputType(InputType.TYPE_NULL);
            mDataBinding.tarifa.setOnItemClickListener((parent, view, position, id) -> {
                mPresenter.establecerTarifa(parent, position, mDataBinding.tarifa);
            });

            // Same id-based preselection as the hour types: posicion is compared with each entry's
            // getId().
            for (int i = 0; i < mDataBinding.tarifa.getAdapter().getCount(); i ++ ) {
                TipoHoraBE tarifa = (TipoHoraBE) mDataBinding.tarifa.getAdapter().getItem(i);
                if (tarifa.getId() == posicion)
                    mDataBinding.tarifa.setText(tarifa.toString(), false);
            }
        } catch (Exception e ) {
            mostrarMensaje(getString(R.string.str_error_binding_data));
        }
    }

    public void mostrarTiempo(int id, String time) {

        if (id == R.id.pickOeHoraInicio) {
            mDataBinding.tiempoInicio.setText(time);
            // Changing start or end time asks the presenter to recompute the total; writing
            // tiempoTotal fires its watcher, which revalidates it.
            mDataBinding.tiempoTotal.setText(mPresenter.establecerTiempoTotal()); }
        if (id == R.id.pickOeHoraFin) {
            mDataBinding.tiempoFin.setText(time);
            mDataBinding.tiempoTotal.setText(mPresenter.establecerTiempoTotal()); }
        // A direct duration replaces the total without touching start or end.
        if (id == R.id.pickOeTiempo) {mDataBinding.tiempoTotal.setText(time); }
        if (id == R.id.tiempoDesplazamientoButton) {
            // Focus is moved to the travel-time field before its text is set.
            mDataBinding.tiempoDesplazamiento.requestFocus();
            mDataBinding.tiempoDesplazamiento.setText(time); }
    }

    public void mostrarFecha(String date) { mDataBinding.fecha.setText(date); }

    public void mostrarMensaje(String mensaje) { FunctionsUtil.showMessage(mensaje); }

    /**
     * position must be 0 to 2, matching radioButtons. Checks that button, refreshes visibility,
     * clears times, and hides both worker pickers.
     */
    public void desactivarTiposManoDeObra(int position) {
        radioButtons.get(position).setChecked(true);

        cargarVisibilidadContenidoPrincipal();
        resetearTiempos();

        mDataBinding.manoDeObraLayout.setVisibility(View.GONE);
        mDataBinding.operariosExternosLayout.setVisibility(View.GONE);
    }

    public void mostrarYActivarControladoresDeTiempos(String tiempoAjuste, String tiempoInicio, String tiempoFin, boolean activar) {
        mDataBinding.tiempoTotal.setText(tiempoAjuste);
        mDataBinding.tiempoInicio.setText(tiempoInicio);
        mDataBinding.tiempoFin.setText(tiempoFin);
        // After the three times are filled, the duration, date and hour-type views are enabled or
        // disabled together.
        activarVistas(activar);
    }

    public void mostrarObservaciones(String observaciones) { mDataBinding.observaciones.setText(observaciones); }

    public void mostrarTipoTrabajo(boolean activo) {
        // true checks the work button and false checks the travel button, so exactly one of the
        // two is checked.
        mDataBinding.rbTrabajo.setChecked(activo);
        mDataBinding.rbDesplazamiento.setChecked(!activo);
    }

    public void mostrarTiempoDesplazamiento(String tiempo) { mDataBinding.tiempoDesplazamiento.setText(tiempo); }

    public void mostrarKilometros(String kilometros) { mDataBinding.kilometros.setText(kilometros); }

    /**
     * Only 1 checks the box; 0 or any other value leaves it unchecked.
     */
    public void mostrarCoste0(int coste0) {mDataBinding.cbCoste0.setChecked(coste0 == 1);}

    public void mostrarDatosAceuve(SimpleCursorAdapter trabajoTipoHoraAdapter, int idTrabajoTipoHora, SimpleCursorAdapter proyectosAdapter, int idProyecto) {}

    public void establecerVisibilidadDatosPersonalizadosCliente(HoperBE hoper, int contrato) {
        // Delegates to the current presenter to reload the client-specific data.
        mPresenter.cargarDatosPersonalizadosCliente();
    }

    public void mostrarDatosStreich(SimpleCursorAdapter datosStreich, int posicionStreich, AdapterView.OnItemClickListener listener) {}

    public void setTextSpinnerStreich(String text) {}
}
