package gim.androidv2;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import gim.androidv2.databinding.ActSolicitudFirmaBinding;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.SolicitudFirmaViewModel;
import gim.androidv2.viewmodels.ViewModelFactory;

/**
 * Shows the fragments published by the view model in R.id.container, and closes with the view
 * model's final result.
 */
public class ActSolicitudFirma extends ActivityGIM {
    /** Model class for data binding and other changes regarding data on screen. */
    private SolicitudFirmaViewModel mViewModel;

    /** Data Binding layout class for the signature activity. */
    private ActSolicitudFirmaBinding mDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asocia por medio de data binding.
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.act_solicitud_firma);
        // Lets LiveData bound in the layout update the views while this activity is active.
        mDataBinding.setLifecycleOwner(this);

        // Establece el toolbar como action bar.
        setSupportActionBar(mDataBinding.toolbar);

        // Obtiene el ViewModel pasando a la factoría los extras del Intent a través del cual
        // se abre la actividad.
        mViewModel = new ViewModelProvider(this, new ViewModelFactory(getIntent().getExtras()))
                .get(SolicitudFirmaViewModel.class);
        // Resuelve la vinculación de datos.
        mDataBinding.setViewModel(mViewModel);

        // Observa cambios en el Fragment sobre el que se debe operar.
        mViewModel.getFragment().observe(this, fragment ->
                getSupportFragmentManager().beginTransaction()
                        .replace( R.id.container, fragment)
                        .addToBackStack(fragment.getClass().getSimpleName())
                        .commit());

        // Observa el estado final.
        mViewModel.getFinalState().observe(this, result -> {
            // The result is set before the message is shown, and the activity closes only after
            // that message.
            setResult(result.isSuccessful() ? RESULT_OK : RESULT_CANCELED);
            FunctionsUtil.showMessageActivityAndFinishActivity(result.getResultMessage(), this);
        });

        // El valor recibido indica si el progressBar debe mostrarse.
        mViewModel.getProgressBar().observe(this, aBoolean ->
                mDataBinding.progressBar.setVisibility(
                        Boolean.TRUE.equals(aBoolean) ? View.VISIBLE : View.GONE));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.solicitud_firma, menu);
        // Visibility is read once, when the menu is built.
        menu.findItem(R.id.aplazar).setVisible(mViewModel.getMenuVisibility());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pide confirmación para aplazar la solicitud.
        FunctionsUtil.showAlertDialog(
            R.string.str_aplazar_solicitud_firma,
            R.string.str_desea_aplazar_solicitud_fima,
            this,
            mViewModel.getPostponeListener(),
            R.string.str_aplazar_alt,
            null,
            -1);

        // The item id is not checked, so every item opens the postpone confirmation.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super pops the top fragment first, so the count read next reflects the stack after the
        // pop.
        super.onBackPressed();

        // Si en el backstack no queda ningún fragment, finaliza la actividad.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount == 0) {
            // RESULT_FIRST_USER tells the caller the user backed out of the last fragment. This is
            // distinct from the OK and CANCELED results set by the final state.
            setResult(RESULT_FIRST_USER);
            finish();
        }
    }
}
