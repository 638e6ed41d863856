/*
 * Shows in one RecyclerView the adapter held by a RegistrarUbicacionViewModel's historialAdapter
 * LiveData. Setting the view model, a new LiveData value or invalidateAll sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears the bits, re-reads the
 * LiveData, moves the slot 0 observer onto it and passes its value to
 * BindingAdapters.setRecyclerViewAdapter. After construction the flags change only inside
 * synchronized(this).
 */
package gim.androidv2.databinding;

import gim.androidv2.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("unused")
public class FragmentHistorialUbicacionListBindingImpl extends FragmentHistorialUbicacionListBinding {

  /**
   * Both are null, so mapBindings returns only the root and the RecyclerView, in slots 0 and 1.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final FrameLayout mboundView0;
  @NonNull
  private final RecyclerView mboundView1;
  /**
   * Dirty bits: 0x1 means the historialAdapter value changed, 0x2 a new view model and 0x4 a full
   * invalidation.
   */
  private long mDirtyFlags = -1L;

  public FragmentHistorialUbicacionListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FragmentHistorialUbicacionListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    // One local field: slot 0 is the historialAdapter LiveData.
    super(bindingComponent, root, 1
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // Runs a first pass at once; with no view model yet, the LiveData and its value stay null and
    // setRecyclerViewAdapter receives null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs: executeBindings treats all three bits alike, so 0x4 alone
        // forces a full pass.
        mDirtyFlags = 0x4L;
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
      // Only viewModel is accepted; other ids return false, and a value of another type fails at
      // the cast.
      if (BR.viewModel == variableId) {
        setViewModel((gim.androidv2.viewmodels.RegistrarUbicacionViewModel) variable);
      }
      else  {
        variableSet = false;
      }
    return variableSet;
  }

  public void setViewModel(@Nullable gim.androidv2.viewmodels.RegistrarUbicacionViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only observed field; returning true makes the base class schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelHistorialAdapter((androidx.lifecycle.LiveData<gim.androidv2.adapters.HistorialUbicacionItemAdapter>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelHistorialAdapter(androidx.lifecycle.LiveData<gim.androidv2.adapters.HistorialUbicacionItemAdapter> ViewModelHistorialAdapter, int fieldId) {
    // LiveData reports a new value with field id 0.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing in one locked step means a change that arrives during this pass sets new
    // bits and causes another pass rather than being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.LiveData<gim.androidv2.adapters.HistorialUbicacionItemAdapter> viewModelHistorialAdapter = null;
    gim.androidv2.viewmodels.RegistrarUbicacionViewModel viewModel = mViewModel;
    gim.androidv2.adapters.HistorialUbicacionItemAdapter viewModelHistorialAdapterGetValue = null;

    // Mask 0x7 covers every bit, so any change re-reads the whole chain: after setViewModel(null)
    // the flags are 0x2, the LiveData stays null, slot 0 is unregistered and the RecyclerView gets
    // a null adapter.
    if ((dirtyFlags & 0x7L) != 0) {

        if (viewModel != null) {
          // read viewModel.historialAdapter
          viewModelHistorialAdapter = viewModel.getHistorialAdapter();
        }
        // Moves the slot 0 observer to the current LiveData; changes are only observed while a
        // lifecycle owner is set on the binding.
        updateLiveDataRegistration(0, viewModelHistorialAdapter);

        // A LiveData with no value yet yields null, which is passed on as the adapter.
        if (viewModelHistorialAdapter != null) {
          // read viewModel.historialAdapter.getValue()
          viewModelHistorialAdapterGetValue = viewModelHistorialAdapter.getValue();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {

        gim.androidv2.adapters.BindingAdapters.setRecyclerViewAdapter(this.mboundView1, viewModelHistorialAdapterGetValue);
    }
  }
}
