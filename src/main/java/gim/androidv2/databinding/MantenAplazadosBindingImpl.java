/*
 * Connects a MantenAplazadosViewModel to the screen. The contratos adapter and item-click listener
 * go to the centers drop-down, and the postponed maintenance adapter goes to mantenList. Both
 * adapters sit in LiveData registered in local field slots 0 and 1, so a new adapter value sets a
 * dirty bit through onFieldChange and triggers a rebind without replacing the view model.
 * executeBindings uses bit masks to update only the views whose inputs changed.
 */
package gim.androidv2.databinding;

import gim.androidv2.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gim.androidv2.R;

@SuppressWarnings("unused")
public class MantenAplazadosBindingImpl extends MantenAplazadosBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.appBarLayout, 3);
    sViewsWithIds.put(R.id.toolbar, 4);
    sViewsWithIds.put(R.id.centers_layout, 5);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;
  /**
   * Bit 0x1 means the contratos LiveData changed, 0x2 the postponed adapter LiveData changed, 0x4
   * the view model was replaced, and 0x8 a full invalidation. -1 sets them all.
   */
  private long mDirtyFlags = -1L;

  public MantenAplazadosBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: 0 is the root RelativeLayout, 1 centers, 2 mantenList, and 3 to 5 come from
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private MantenAplazadosBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    // The 2 is the number of local fields, one for each LiveData this binding observes.
    super(bindingComponent, root, 2
        , (com.google.android.material.appbar.AppBarLayout) bindings[3]
        , (gim.androidv2.view.InstantAutoCompleteTextView) bindings[1]
        , (com.google.android.material.textfield.TextInputLayout) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[4]
        );
    this.centers.setTag(null);
    this.mantenList.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is part of every mask in executeBindings (0xd, 0xe and 0xc), so a full invalidation
        // rewrites all three targets.
        mDirtyFlags = 0x8L;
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
      // Only BR.viewModel is accepted; any other id returns false. A value of another type fails
      // the cast.
      if (BR.viewModel == variableId) {
        setViewModel((gim.androidv2.viewmodels.MantenAplazadosViewModel) variable);
      }
      else  {
        variableSet = false;
      }
    return variableSet;
  }

  public void setViewModel(@Nullable gim.androidv2.viewmodels.MantenAplazadosViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x4 is also in all three masks, so a new view model re-reads both adapters and the
      // listener and moves the LiveData registrations to the new view model.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The slot numbers match the updateLiveDataRegistration calls: 0 is the contratos adapter and
    // 1 the postponed adapter. Returning true tells the base class a rebind is needed.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelContratosAdapter((androidx.lifecycle.LiveData<gim.androidv2.adapters.GimDaoObjectListAdapter>) object, fieldId);
      case 1 :
        return onChangeViewModelPostponedMantenAdapter((androidx.lifecycle.LiveData<gim.androidv2.adapters.MantenAplazadosItemAdapter>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelContratosAdapter(androidx.lifecycle.LiveData<gim.androidv2.adapters.GimDaoObjectListAdapter> ViewModelContratosAdapter, int fieldId) {
    // A LiveData change arrives as BR._all, and only that id sets the bit; any other field id is
    // ignored and returns false.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelPostponedMantenAdapter(androidx.lifecycle.LiveData<gim.androidv2.adapters.MantenAplazadosItemAdapter> ViewModelPostponedMantenAdapter, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Snapshots and resets the flags under the lock, so changes made during the pass set new bits
    // and schedule another pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.LiveData<gim.androidv2.adapters.GimDaoObjectListAdapter> viewModelContratosAdapter = null;
    gim.androidv2.viewmodels.MantenAplazadosViewModel viewModel = mViewModel;
    android.widget.AdapterView.OnItemClickListener viewModelContratosListener = null;
    androidx.lifecycle.LiveData<gim.androidv2.adapters.MantenAplazadosItemAdapter> viewModelPostponedMantenAdapter = null;
    gim.androidv2.adapters.GimDaoObjectListAdapter viewModelContratosAdapterGetValue = null;
    gim.androidv2.adapters.MantenAplazadosItemAdapter viewModelPostponedMantenAdapterGetValue = null;

    if ((dirtyFlags & 0xfL) != 0) {


      // Mask 0xd covers a contratos change, a new view model or a full invalidation. If only the
      // postponed adapter emits, the flags are 0x2, so this block and the 0xc block are skipped
      // and only mantenList is rebound (0x2 & 0xe is non-zero).
      if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
          // read viewModel.contratosAdapter
          viewModelContratosAdapter = viewModel.getContratosAdapter();
        }
        // Registering is called even when the LiveData is null, which drops any observer left on a
        // previous view model's LiveData. Updates are delivered only once a lifecycle owner has
        // been set on the binding.
        updateLiveDataRegistration(0, viewModelContratosAdapter);


        // A null LiveData or a null value leaves the adapter null, and null is still passed to
        // setAutoCompleteAdapter.
        if (viewModelContratosAdapter != null) {
          // read viewModel.contratosAdapter.getValue()
          viewModelContratosAdapterGetValue = viewModelContratosAdapter.getValue();
        }
      }
      if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
          // read viewModel.postponedMantenAdapter
          viewModelPostponedMantenAdapter = viewModel.getPostponedMantenAdapter();
        }
        updateLiveDataRegistration(1, viewModelPostponedMantenAdapter);


        if (viewModelPostponedMantenAdapter != null) {
          // read viewModel.postponedMantenAdapter.getValue()
          viewModelPostponedMantenAdapterGetValue = viewModelPostponedMantenAdapter.getValue();
        }
      }
      if ((dirtyFlags & 0xcL) != 0) {

                // contratosListener is read as a plain field and is not observed. Replacing it on
                // the same view model takes effect only after setViewModel or invalidateAll.
                if (viewModel != null) {
          // read viewModel.contratosListener
          viewModelContratosListener = viewModel.contratosListener;
        }
      }
    }
    if ((dirtyFlags & 0xdL) != 0) {

        gim.androidv2.adapters.BindingAdapters.setAutoCompleteAdapter(this.centers, viewModelContratosAdapterGetValue);
    }
    if ((dirtyFlags & 0xcL) != 0) {

        // Runs only under mask 0xc, that is a new view model or a full invalidation, because the
        // listener has no dirty bit of its own.
        this.centers.setOnItemClickListener((android.widget.AdapterView.OnItemClickListener)viewModelContratosListener);
    }
    if ((dirtyFlags & 0xeL) != 0) {

        // Runs under mask 0xe, so a new postponed adapter value reaches mantenList without
        // touching centers.
        gim.androidv2.adapters.BindingAdapters.setRecyclerViewAdapter(this.mantenList, viewModelPostponedMantenAdapterGetValue);
    }
  }
}
