/*
 * Fills four text views of a maintenance item from the bound MantenAplazadoBE. setManten and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock, reads the item's fields and writes the title, contract name,
 * ESM description and end date. onFieldChange always returns false, so nothing is observed and the
 * views refresh only after setManten or invalidateAll.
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
public class ItemMantenAplazadosBindingImpl extends ItemMantenAplazadosBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;
  @NonNull
  private final TextView mboundView4;
  /**
   * Bit 0x1 means manten was replaced and bit 0x2 means a full invalidation. Starting at -1 sets
   * every bit, so nothing reads as clean before the first pass.
   */
  private long mDirtyFlags = -1L;

  public ItemMantenAplazadosBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the root and fills a five-slot array: slot 0 is the card and slots 1 to 4
    // are the text views. There are no includes and no extra id lookups.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemMantenAplazadosBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.card.MaterialCardView) bindings[0]
        );
    // Clears the tag each view carried in the layout so mapBindings could find it.
    this.controlEntradaSalida.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    // Forces the first bind, so the text views show the item's values rather than the layout
    // defaults.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment is enough here because executeBindings tests mask 0x3, which reacts to
        // bit 0x2 alone.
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
      // Only BR.manten is accepted; any other id returns false, which tells the caller the
      // variable does not belong to this layout. The cast throws ClassCastException for a value of
      // another type.
      if (BR.manten == variableId) {
        setManten((gim.androidv2.businessentities.MantenAplazadoBE) variable);
      }
      else  {
        variableSet = false;
      }
    return variableSet;
  }

  public void setManten(@Nullable gim.androidv2.businessentities.MantenAplazadoBE Manten) {
    this.mManten = Manten;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners on the binding itself, then schedules executeBindings instead of writing
    // the views right away.
    notifyPropertyChanged(BR.manten);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies and clears the flags under the lock, so a setManten that arrives during this pass
    // sets fresh bits and gets its own rebind.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int mantenNManten = 0;
    gim.androidv2.businessentities.MantenAplazadoBE manten = mManten;
    java.lang.String stringValueOfMantenNManten = null;
    java.lang.String mantenTitle = null;
    java.lang.String mantenDescripcionOt = null;
    java.lang.String mantenDescripcionEsm = null;
    java.lang.String mantenFechaFin = null;
    java.lang.String mantenContratoNombre = null;

    // The title is built as String.valueOf(nManten), then " - ", then descripcionOt. For nManten
    // 12 and descripcionOt "Bomba" it reads "12 - Bomba". String.valueOf of an int never returns
    // null, so the null tests always take the concat branch.
    if ((dirtyFlags & 0x3L) != 0) {



                if (manten != null) {
          // read manten.nManten
          mantenNManten = manten.getNManten();
          // read manten.descripcionOt
          mantenDescripcionOt = manten.getDescripcionOt();
          // read manten.fechaFin
          mantenFechaFin = manten.getFechaFin();
          // read manten.descripcionEsm
          mantenDescripcionEsm = manten.getDescripcionEsm();
          // read manten.contratoNombre
          mantenContratoNombre = manten.getContratoNombre();
        }


        // read String.valueOf(manten.nManten)
        stringValueOfMantenNManten = java.lang.String.valueOf(mantenNManten);
        // read String.valueOf(manten.nManten) != null ? String.valueOf(manten.nManten).concat(" - ") : null
        stringValueOfMantenNManten = stringValueOfMantenNManten != null ? stringValueOfMantenNManten.concat(" - ") : null;


        // read (String.valueOf(manten.nManten) != null ? String.valueOf(manten.nManten).concat(" - ") : null) != null ? (String.valueOf(manten.nManten) != null ? String.valueOf(manten.nManten).concat(" - ") : null).concat(manten.descripcionOt) : null
        mantenTitle = stringValueOfMantenNManten != null ? stringValueOfMantenNManten.concat(mantenDescripcionOt) : null;
    }
    // Uses the same mask as the read block, so views are written only in a pass where their values
    // were just read. View 1 gets the title, 2 the contract name, 3 the ESM description and 4 the
    // end date.
    if ((dirtyFlags & 0x3L) != 0) {

        // TextViewBindingAdapter.setText leaves the view alone when the new text has the same
        // contents as the current text.
        TextViewBindingAdapter.setText(this.mboundView1, mantenTitle);
        TextViewBindingAdapter.setText(this.mboundView2, mantenContratoNombre);
        TextViewBindingAdapter.setText(this.mboundView3, mantenDescripcionEsm);
        TextViewBindingAdapter.setText(this.mboundView4, mantenFechaFin);
    }
  }
}
