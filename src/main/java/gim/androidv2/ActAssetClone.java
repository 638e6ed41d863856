/*
 * Clones an asset from the extras sent by the asset screen, which the ViewModelFactory passes to
 * AssetCloneViewModel, and binds both to the layout through data binding. Observers reject a new
 * DNI or tag equal to the original and enable accept only while neither field shows an error.
 * Another observer finishes on success or shows the failure message. A result launcher opens the
 * tree picker and hands the chosen node to the view model. Without a connection the screen shows a
 * message and closes.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import gim.androidv2.databinding.ActAssetCloneBinding;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.AssetCloneViewModel;
import gim.androidv2.viewmodels.ViewModelFactory;

public class ActAssetClone extends ActivityGIM {

    private ActAssetCloneBinding mDataBinding;
    ActivityResultLauncher<Intent> requestDepartmentTreeResultLauncher;
    private AssetCloneViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.act_asset_clone);
        mDataBinding.setLifecycleOwner(this);
        // The full intent extras are given to the factory; getBundle later reads "ID" from them.
        mViewModel = new ViewModelProvider(this, new ViewModelFactory(getIntent().getExtras())).get(AssetCloneViewModel.class);
        mDataBinding.setViewModel(mViewModel);
        mDataBinding.setActivity(this);

        setSupportActionBar(mDataBinding.toolbar);

        // onCreate does not return here, so observers and the launcher are still set up when
        // offline.
        if (!FunctionsUtil.hasInternetConnection()){
            FunctionsUtil.showMessageActivityAndFinishActivity(R.string.str_no_disponible_offline, this);
        }

        setObserversUp();
        // Registered in onCreate because result launchers must be registered before the activity
        // is started.
        requestDepartmentTreeResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A cancelled pick or a result without data leaves the tree choice unchanged.
                    if (result.getResultCode() == Activity.RESULT_OK){
                        Intent data = result.getData();
                        if (data != null) {
                            mViewModel.setATreeInfo(data);
                        }
                    }
                }
        );
    }

    private void setObserversUp(){

        mViewModel.getNewDNI().observe(this, s -> {
            // A null original text counts as no match. Accept is recomputed from both layouts'
            // error flags, so fixing the DNI while the tag still equals the original keeps accept
            // disabled.
            if (!(mDataBinding.originalDni.getText() == null) && (s.equals(mDataBinding.originalDni.getText().toString()))) {
                mDataBinding.finalDniLayout.setErrorEnabled(true);
                mDataBinding.finalDniLayout.setError(getString(R.string.str_dni_distinto));
            } else {
                mDataBinding.finalDniLayout.setErrorEnabled(false);
                mDataBinding.finalDniLayout.setError(null);
            }
            mDataBinding.accept.setEnabled(!(mDataBinding.finalDniLayout.isErrorEnabled() || mDataBinding.finalMatricLayout.isErrorEnabled()));
        });

        mViewModel.getNewTag().observe(this, s -> {
            if (!(mDataBinding.originalMatric.getText() == null) && (s.equals(mDataBinding.originalMatric.getText().toString()))) {
                mDataBinding.finalMatricLayout.setErrorEnabled(true);
                mDataBinding.finalMatricLayout.setError(getString(ValoresGenerales.isCustomerREVENGA() ?
                        R.string.str_matricula_distinta_revenga : R.string.str_matricula_distinta));
            } else {
                mDataBinding.finalMatricLayout.setErrorEnabled(false);
                mDataBinding.finalMatricLayout.setError(null);
            }
            mDataBinding.accept.setEnabled(!(mDataBinding.finalDniLayout.isErrorEnabled() || mDataBinding.finalMatricLayout.isErrorEnabled()));
        });

        // The loading value is passed straight to setVisibility, so it must hold a View visibility
        // constant.
        mViewModel.getIsLoading().observe(this, visibility -> mDataBinding.progressBar.setVisibility(visibility));

        mViewModel.getProcess().observe(this, s -> {
            // A null result means success: the screen reports it, asks to reload auxiliary tables
            // and closes; any other text is shown as the failure.
            if (s == null){
                FunctionsUtil.showMessageActivityAndFinishActivity(getString(R.string.str_operacion_realizada) + "\n" + getString(R.string.str_recargar_tablas_aux), this);
            } else {
                FunctionsUtil.showMessage(s);
            }
        });

        mDataBinding.originalMatric.setHint(getString(ValoresGenerales.isCustomerREVENGA() ?
                R.string.str_matric_original_revenga : R.string.str_matric_original));

        mDataBinding.finalMatric.setHint(getString(ValoresGenerales.isCustomerREVENGA() ?
                R.string.str_matricula_nueva_revenga : R.string.str_matricula_nueva));

    }

    /**
     * Public with a View parameter so the layout can bind it as a click handler; the contract id
     * falls back to an empty string when "ID" is not found.
     */
    public void clickDepartmentTreeBtn(View view) {
        Intent intent = new Intent(this, ActArbol.class);
        intent.putExtra("Contrato_ID", mViewModel.getBundle().getString("ID", ""))
                .putExtra("TipoArbol", "arbol32");
        requestDepartmentTreeResultLauncher.launch(intent);
    }
}
