/*
 * Concrete binding behind FragmentHistorialUbicacionItemBinding that copies five string getters of
 * one HistorialUbicacionItemBE into five TextViews under a MaterialCardView. setUbicacion and
 * invalidateAll set bits in mDirtyFlags and call requestRebind. executeBindings then takes and
 * clears the bits under a lock and, if either bit was set, reads the item and writes all five
 * texts.
 */
package gim.androidv2.databinding;

import gim.androidv2.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

@SuppressWarnings("unused")
public class FragmentHistorialUbicacionItemBindingImpl extends FragmentHistorialUbicacionItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null because no view is looked up by an id of its own; mapBindings finds the six views through
   * the tags the layout carries, which the constructor then clears.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final com.google.android.material.card.MaterialCardView mboundView0;
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;
  @NonNull
  private final TextView mboundView4;
  @NonNull
  private final TextView mboundView5;
  /**
   * Bit 0x1 marks a new ubicacion and 0x2 a full invalidation.
   */
  private long mDirtyFlags = -1L;

  public FragmentHistorialUbicacionItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six bound views: index 0 is the root card and 1 to 5 are the text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentHistorialUbicacionItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    // HistorialUbicacionItemBE is not observable, so there are no local fields.
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
    this.mboundView0.setTag(null);
    // Slot order 1 to 5 matches the setText calls in executeBindings: accionLiteral, fecha,
    // contrato, motivoFichaje, centroUbicacion.
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    setRootTag(root);
    // Runs after the field initializer, so the all-ones value becomes just 0x2 before the first
    // pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
      // Any other id returns false and leaves the binding unchanged.
      if (BR.ubicacion == variableId) {
        setUbicacion((gim.androidv2.businessentities.HistorialUbicacionItemBE) variable);
      }
      else  {
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * No equality check: passing the same item again still marks 0x1 and rebinds.
   */
  public void setUbicacion(@Nullable gim.androidv2.businessentities.HistorialUbicacionItemBE Ubicacion) {
    this.mUbicacion = Ubicacion;
    synchronized(this) {
      // OR keeps a pending 0x2, so a set right after invalidateAll still ends in one pass with
      // both bits.
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of this binding's ubicacion property that it changed.
    notifyPropertyChanged(BR.ubicacion);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and zeroed under the lock, so a setUbicacion during the pass marks new bits
    // and its requestRebind schedules another pass rather than being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once, so every text in this pass comes from the same item even if setUbicacion runs
    // meanwhile.
    gim.androidv2.businessentities.HistorialUbicacionItemBE ubicacion = mUbicacion;
    java.lang.String ubicacionAccionLiteral = null;
    java.lang.String ubicacionFecha = null;
    java.lang.String ubicacionContrato = null;
    java.lang.String ubicacionMotivoFichaje = null;
    java.lang.String ubicacionCentroUbicacion = null;

    // 0x3 covers both a new ubicacion and a full invalidation.
    if ((dirtyFlags & 0x3L) != 0) {

        // With a null ubicacion every text is cleared.
        if (ubicacion != null) {
          // read ubicacion.accionLiteral
          ubicacionAccionLiteral = ubicacion.getAccionLiteral();
          // read ubicacion.fecha
          ubicacionFecha = ubicacion.getFecha();
          // read ubicacion.contrato
          ubicacionContrato = ubicacion.getContrato();
          // read ubicacion.motivoFichaje
          ubicacionMotivoFichaje = ubicacion.getMotivoFichaje();
          // read ubicacion.centroUbicacion
          ubicacionCentroUbicacion = ubicacion.getCentroUbicacion();
        }
    }
    // Example: after setUbicacion the flags are 0x1, and 0x1 & 0x3 is 1, so the texts are written;
    // with flags 0 both blocks are skipped and the views keep their text.
    if ((dirtyFlags & 0x3L) != 0) {

        // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
        // current one.
        TextViewBindingAdapter.setText(this.mboundView1, ubicacionAccionLiteral);
        TextViewBindingAdapter.setText(this.mboundView2, ubicacionFecha);
        TextViewBindingAdapter.setText(this.mboundView3, ubicacionContrato);
        TextViewBindingAdapter.setText(this.mboundView4, ubicacionMotivoFichaje);
        TextViewBindingAdapter.setText(this.mboundView5, ubicacionCentroUbicacion);
    }
  }
}
