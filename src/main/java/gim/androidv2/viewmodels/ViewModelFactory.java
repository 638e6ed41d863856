/*
 * Creates the view models that need the screen's Bundle, passing it to their constructors.
 */
package gim.androidv2.viewmodels;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ViewModelFactory implements ViewModelProvider.Factory{

    private final Bundle mBundle;

    public ViewModelFactory(Bundle bundle){
        mBundle = bundle;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {

        // Matches the exact class, so a subclass is not created here; any other class gets null.
        if (modelClass.equals(AssetCloneViewModel.class)) return (T) new AssetCloneViewModel(mBundle);
        if (modelClass.equals(SolicitudFirmaViewModel.class)) return (T) new SolicitudFirmaViewModel(mBundle);

        return null;
    }
}
