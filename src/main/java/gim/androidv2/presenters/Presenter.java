/*
 * Base contract for presenters kept as lifecycle ViewModels: view attachment, messages and data
 * loading.
 */
package gim.androidv2.presenters;

import androidx.lifecycle.ViewModel;

public abstract class Presenter extends ViewModel {

    public abstract void showMessage(int resource);

    public abstract void attachView(Object view);

    public abstract void loadData();
}
