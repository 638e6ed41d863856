/*
 * Shows one checklist item and acts as the view of CheckListItemPresenter. The presenter loads the
 * item and calls the public establecer and mostrar methods to fill and show parts of the layout.
 * Menu actions, state radio clicks, dialog answers and back presses are passed back to it. The
 * screen switches between the checklist layout and a materials fragment, tracked by
 * isMaterialesShowed, which also drives the menu and title. Data entered in a client-specific
 * fragment reaches the presenter through the OnDataIsInput callback.
 */
package gim.androidv2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import gim.androidv2.databinding.ChecklistItemBinding;
import gim.androidv2.fragments.ChecklistPersonalizacionFragment;
import gim.androidv2.interfaces.OnDataIsInput;
import gim.androidv2.presenters.CheckListItemPresenter;
import gim.androidv2.util.FunctionsUtil;

import java.util.Objects;

public class ActChecklistItem extends ActivityGIM implements OnDataIsInput {

    private ChecklistItemBinding mDataBinding;
    protected CheckListItemPresenter mPresenter;
    /**
     * True while the materials fragment is shown in place of the checklist layout; the options
     * menu is inflated only while this is false.
     */
    private boolean isMaterialesShowed = false;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.checklist_item);
        mDataBinding.setLifecycleOwner(this);
        // Each ChecklistPersonalizacionFragment gets this activity as its listener when attached,
        // so its saveInputData call reaches the presenter.
        getSupportFragmentManager().addFragmentOnAttachListener((fragmentManager, fragment) -> {
            if (fragment instanceof ChecklistPersonalizacionFragment) {
                ((ChecklistPersonalizacionFragment) fragment).setListener(this);
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
        }

        // The presenter is created only when the intent carries extras, and every later call into
        // mPresenter depends on it.
        if (this.getIntent().getExtras() != null) {
            mPresenter = new CheckListItemPresenter(getIntent().getExtras());
            mPresenter.attachView(this);
            mPresenter.loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the materials title and menu state when the screen resumes while materials are
        // shown.
        if (isMaterialesShowed)
            setMenu(R.string.str_alt_materiales);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (!isMaterialesShowed) {
            getMenuInflater().inflate(R.menu.checklist_item_menu, menu);
            // The multimedia action stays visible only when this option equals 1.
            if (ValoresGenerales.options.ContentMultimediaCheckm != 1) {
                MenuItem item = menu.findItem(R.id.multimedia);
                item.setVisible(false);
            }
        }
        // Kept for setMenu, which passes it back into this method.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int itemId = item.getItemId();

        if (itemId == R.id.aceptar) {
            mPresenter.validarYGuardarDatos(mDataBinding.valoresLayout, Objects.requireNonNull(mDataBinding.observaciones.getText()).toString());
            return true;
        } else if (itemId == R.id.multimedia) {
            mPresenter.anadirContenidoMultimedia();
            return true;
        } else if (itemId == R.id.cancelar) {
            mPresenter.salir();
            return true;
        }

        // Other items, such as home, are reported as not handled here.
        return false;
    }

    public void onStateIsSelected(View view) {
        // The clicked view's tag is the state value passed to the presenter.
        mPresenter.establecerEstado(view.getTag().toString());
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the materials view and restores the checklist layout and title. Only
        // from the checklist does it ask the presenter to exit.
        if (isMaterialesShowed) {
            isMaterialesShowed = false;
            setMenu(R.string.str_alt_checklist);
            mDataBinding.layout2.setVisibility(View.VISIBLE);
            mDataBinding.llFragmentContainer.setVisibility(View.GONE);
        } else
            mPresenter.salir();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void establecerTextoLegal(String legal) {
        mDataBinding.legalInfo.setText(legal);
    }

    public void establecerVisibilidadLegal(int visibilidad) {
        mDataBinding.legalInfo.setVisibility(visibilidad);
    }

    public void establecerVisibilidadPuntoCritico(int visibilidad) {
        findViewById(R.id.criticoInfo).setVisibility(visibilidad);
    }

    public void establecerVisibilidadEstados(int visibilidadLayout, int visibilidadRbtnRegular, boolean estadoLimitado) {
        mDataBinding.estadosLayout.setVisibility(visibilidadLayout);
        mDataBinding.estados.findViewById(R.id.rbtn_regular).setVisibility(visibilidadRbtnRegular);
        // A limited state hides the rbtn_na and rbtn_sr buttons and disables rbtn_bien and
        // rbtn_mal; the visibility of rbtn_regular comes from the second argument.
        if (estadoLimitado) {
            mDataBinding.estados.findViewById(R.id.rbtn_na).setVisibility(View.GONE);
            mDataBinding.estados.findViewById(R.id.rbtn_sr).setVisibility(View.GONE);
            mDataBinding.estados.findViewById(R.id.rbtn_bien).setEnabled(false);
            mDataBinding.estados.findViewById(R.id.rbtn_mal).setEnabled(false);
        }
    }

    public void establecerVisibilidadLimites(int visibilidad) {
        mDataBinding.limitesLayout.setVisibility(visibilidad);
    }

    public void establecerVisibilidadUnidadParametro(int visibilidad) {
        mDataBinding.unidadParametroLayout.setVisibility(visibilidad);
    }

    public void establecerVisibilidadEnlace(int visibilidad) {
        mDataBinding.enlace.setVisibility(visibilidad);
    }

    public void establecerVisibilidadAnadirMaterial(int valor) {
        mDataBinding.addMaterialButton.setVisibility(valor);
    }

    public void abrirEnlace(View view) {
        try {
            // The link field's text is parsed as the URI. Any failure, including no activity able
            // to open it, shows a toast instead of crashing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Objects.requireNonNull(mDataBinding.enlace.getText()).toString()));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "URL no valida", Toast.LENGTH_LONG).show();
        }
    }

    public void mostrarDatosGenerales(String dni, String codigoEquipo, String descripcionMantenimiento, String tiempoPrevisto, String descripcionItem, String observaciones) {
        mDataBinding.dni.setText(dni);
        mDataBinding.equipo.setText(codigoEquipo);
        mDataBinding.descripcionManten.setText(descripcionMantenimiento);
        mDataBinding.tiempoPrevisto.setText(tiempoPrevisto);
        mDataBinding.descripcionItem.setText(descripcionItem);
        mDataBinding.observaciones.setText(observaciones);
    }

    public void mostrarEstado(String estado) {
        // findViewWithTag returns null when no button has this tag. The resulting exception is
        // logged, and the button tagged with str_s_r is checked instead.
        try {
            ((RadioButton) mDataBinding.estados.findViewWithTag(estado)).setChecked(true);
        } catch (Exception e) {
            FunctionsUtil.generateExceptionLog(e.getMessage() + "\n" + "Estado no encontrado: " + estado);
            ((RadioButton) mDataBinding.estados.findViewWithTag(getString(R.string.str_s_r))).setChecked(true);
        }
    }

    public void mostrarLimites(String limiteInferior, String limiteSuperior) {
        mDataBinding.limiteInferior.setText(limiteInferior);
        mDataBinding.limiteSuperior.setText(limiteSuperior);
    }

    public void mostrarValor(View layout) {
        // Value input views are added one at a time into valoresLayout, which validarYGuardarDatos
        // later reads; resetearValores empties it before a reload.
        mDataBinding.valoresLayout.addView(layout);
    }

    public void resetearValores() {
        mDataBinding.valoresLayout.removeAllViews();
    }

    public void mostrarUnidadParametro(String unidad) {
        mDataBinding.unidadParametro.setText(unidad);
    }

    public void mostrarEnlace(String enlace) {
        mDataBinding.enlace.setText(enlace);
    }

    public void mostrarDatosPersonalizadosSegunCliente(Fragment fragment, boolean isReadOnly) {
        // The fragment is placed and shown only when isReadOnly is true; otherwise the container
        // is hidden and the fragment is not added.
        if (isReadOnly) {
            mDataBinding.layoutPersonalizacionCliente.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.layoutPersonalizacionCliente, fragment
            ).commit();
        } else {
            mDataBinding.layoutPersonalizacionCliente.setVisibility(View.GONE);
        }
    }

    public void ocultarDatosPersonalizacionSegunCliente() {
        mDataBinding.layoutPersonalizacionCliente.setVisibility(View.GONE);
    }

    public void mostrarMensaje(int id) {
        FunctionsUtil.showMessage(getString(id));
    }

    public void deshabilitarUI() {
        // FLAG_NOT_TOUCHABLE stops the whole window from receiving touches, and the subtitle tells
        // the user that editing is not permitted.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(R.string.no_permission_edit);
        }
    }

    @Override
    public void saveInputData(Bundle bundle) {
        mPresenter.guardarDatosPersonalizadosSegunCliente(bundle);
    }

    public void mostrarDeseaIniciarTrabajo() {
        // Yes records the start time; No closes the dialog without calling the presenter.
        new AlertDialog.Builder(this).setMessage(getText(R.string.msj_desea_iniciar_trabajo))
                .setPositiveButton(getText(R.string.msj_si),
                        (dialog, which) -> mPresenter.setTiempoInicio())
                .setNegativeButton(getString(R.string.msj_no), null).show();
    }

    public void mostrarDeseaTerminarTrabajo(boolean tieneMANTEN) {
        // Unlike the start dialog, No here calls cancelTiempoTrabajo.
        new AlertDialog.Builder(this).setMessage(getText(R.string.msj_desea_terminar_trabajo))
                .setPositiveButton(getText(R.string.msj_si),
                        (dialog, which) -> mPresenter.setTiempoFin(tieneMANTEN))
                .setNegativeButton(getString(R.string.msj_no),
                        (dialog, which) -> mPresenter.cancelTiempoTrabajo())
                .show();
    }

    public void clickBtnIrMateriales(View view) {
        isMaterialesShowed = true;

        // Hides the checklist and shows the fragment container; onBackPressed reverses these two
        // visibility changes.
        mDataBinding.layout2.setVisibility(View.GONE);
        mDataBinding.llFragmentContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.manten_main_content,
                mPresenter.getFragmentMateriales()).addToBackStack(getString(R.string.str_alt_materiales)).commit();
    }

    private void setMenu(int stringId) {
        // Sets the title, invalidates the menu and rebuilds it at once by calling
        // onCreateOptionsMenu with the stored menu.
        setTitle(stringId);
        invalidateOptionsMenu();
        onCreateOptionsMenu(menu);
    }

    public void crearTareaCorrectiva(int idCheck, int rowCheck, int idMaquina, String sCheckmTxt, int mantenId, String sOBSERV) {
        // Passes the six arguments as extras to ActCreateCorrectiveFromTask under the keys below;
        // for example, rowCheck goes under mIRowdCheck.
        Intent intent = new Intent(this, ActCreateCorrectiveFromTask.class);
        intent.putExtra("mIdCheck" , idCheck);
        intent.putExtra("mIRowdCheck" , rowCheck);
        intent.putExtra("ID_MAQUINA", idMaquina);
        intent.putExtra("checkmTxt", sCheckmTxt);
        intent.putExtra("mantenId", mantenId);
        intent.putExtra("observ", sOBSERV);
        startActivity(intent);
    }
}
