/*
 * Connects the act_solicitud_firma layout to its view model by handing the view model's navigation
 * listener to the bottom navigation view. Two dirty bits drive this: setViewModel sets 0x1 and the
 * constructor's full refresh sets 0x2. Either bit makes executeBindings read getNavigationListener
 * once and pass the result to BindingAdapters. No observable fields are tracked, so a later change
 * inside the view model reaches the view only when the view model is set again.
 */
package gim.androidv2.databinding;

import gim.androidv2.BR;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import gim.androidv2.R;

public class ActSolicitudFirmaBindingImpl extends ActSolicitudFirmaBinding  {

    /**
     * sViewsWithIds places container, app bar, toolbar and progress bar in slots 2 to 5. Slots 0
     * and 1, the root and the bottom navigation, are found through their layout tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.appBarLayout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActSolicitudFirmaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActSolicitudFirmaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are declared, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[5]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[4]
            );
        // Clears the layout tags that mapBindings used to locate the bound views.
        this.bottomNavigation.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit and falls inside the 0x3 mask, so the first pass
                // applies the listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only viewModel belongs to this layout; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((gim.androidv2.viewmodels.SolicitudFirmaViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable gim.androidv2.viewmodels.SolicitudFirmaViewModel ViewModel) {
        // Setting 0x1 makes the next pass reapply the navigation listener from the new view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // Always false, because no field is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps bits set during the pass for the next one.
            mDirtyFlags = 0;
        }
        gim.androidv2.viewmodels.SolicitudFirmaViewModel viewModel = mViewModel;
        com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener viewModelNavigationListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves the listener null, and null is what the adapter
                // receives.
                if (viewModel != null) {
                    // read viewModel.getNavigationListener()
                    viewModelNavigationListener = viewModel.getNavigationListener();
                }


                gim.androidv2.adapters.BindingAdapters.setOnNavigationItemSelectedListener(this.bottomNavigation, viewModelNavigationListener);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll sets it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
