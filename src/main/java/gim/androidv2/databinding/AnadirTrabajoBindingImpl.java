/*
 * Concrete binding for the anadir_trabajo layout. A static table assigns each of the forty named
 * view ids a slot from 1 to 40, and mapBindings fills a 41-slot array by walking the root. The
 * private constructor then casts each slot into the parent's fields and keeps the ScrollView root
 * from slot 0. With no variables or expressions in the layout, mDirtyFlags only records a pending
 * rebind: invalidateAll sets it and requests one, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package gim.androidv2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import gim.androidv2.R;

public class AnadirTrabajoBindingImpl extends AnadirTrabajoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot here must equal the index cast in the private constructor. Ids 1 to 40 plus
        // slot 0 for the root give the size of 41 used below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tiposManoDeObra, 1);
        sViewsWithIds.put(R.id.rdOeOperario, 2);
        sViewsWithIds.put(R.id.rdOeContrata, 3);
        sViewsWithIds.put(R.id.rdOeProductor, 4);
        sViewsWithIds.put(R.id.datos, 5);
        sViewsWithIds.put(R.id.ll_tipo_trabajo, 6);
        sViewsWithIds.put(R.id.rb_trabajo, 7);
        sViewsWithIds.put(R.id.rb_desplazamiento, 8);
        sViewsWithIds.put(R.id.manoDeObraLayout, 9);
        sViewsWithIds.put(R.id.manoDeObra, 10);
        sViewsWithIds.put(R.id.operariosExternosLayout, 11);
        sViewsWithIds.put(R.id.operariosExternos, 12);
        sViewsWithIds.put(R.id.trabajadores, 13);
        sViewsWithIds.put(R.id.ll_fecha, 14);
        sViewsWithIds.put(R.id.fecha, 15);
        sViewsWithIds.put(R.id.pickOeFecha, 16);
        sViewsWithIds.put(R.id.tipoHoraLayout, 17);
        sViewsWithIds.put(R.id.tiposHora, 18);
        sViewsWithIds.put(R.id.tarifaLayout, 19);
        sViewsWithIds.put(R.id.tarifa, 20);
        sViewsWithIds.put(R.id.horaInicioLayout, 21);
        sViewsWithIds.put(R.id.tiempoInicio, 22);
        sViewsWithIds.put(R.id.pickOeHoraInicio, 23);
        sViewsWithIds.put(R.id.horaFinLayout, 24);
        sViewsWithIds.put(R.id.tiempoFin, 25);
        sViewsWithIds.put(R.id.pickOeHoraFin, 26);
        sViewsWithIds.put(R.id.tiempoTotalLayout, 27);
        sViewsWithIds.put(R.id.tiempoTotal, 28);
        sViewsWithIds.put(R.id.pickOeTiempo, 29);
        sViewsWithIds.put(R.id.tiempoDesplazamientoLayout, 30);
        sViewsWithIds.put(R.id.tiempoDesplazamiento, 31);
        sViewsWithIds.put(R.id.tiempoDesplazamientoButton, 32);
        sViewsWithIds.put(R.id.kilometrosLayout, 33);
        sViewsWithIds.put(R.id.kilometros, 34);
        sViewsWithIds.put(R.id.observacionesLayout, 35);
        sViewsWithIds.put(R.id.observaciones, 36);
        sViewsWithIds.put(R.id.cb_coste_0, 37);
        sViewsWithIds.put(R.id.layoutPersonalizacionCliente, 38);
        sViewsWithIds.put(R.id.llActiDesa, 39);
        sViewsWithIds.put(R.id.spActiDesa, 40);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public AnadirTrabajoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 41 so the array has room for slot 0 and the forty listed ids. A smaller count
        // would leave the higher slots without space.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private AnadirTrabajoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Maps slots into the parent's alphabetical parameter order, not table order. For example,
        // cbCoste0 comes first from bindings[37], since R.id.cb_coste_0 was put at 37. tiempoFin
        // takes bindings[25] before tiempoInicio takes bindings[22].
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[37]
            , (android.widget.LinearLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[21]
            , (com.google.android.material.textfield.TextInputEditText) bindings[34]
            , (com.google.android.material.textfield.TextInputLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RadioGroup) bindings[6]
            , (gim.androidv2.view.InstantAutoCompleteTextView) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[36]
            , (com.google.android.material.textfield.TextInputLayout) bindings[35]
            , (android.widget.AutoCompleteTextView) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.ImageButton) bindings[26]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageButton) bindings[29]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.AutoCompleteTextView) bindings[40]
            , (android.widget.AutoCompleteTextView) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[31]
            , (android.widget.ImageButton) bindings[32]
            , (android.widget.LinearLayout) bindings[30]
            , (com.google.android.material.textfield.TextInputEditText) bindings[25]
            , (com.google.android.material.textfield.TextInputEditText) bindings[22]
            , (com.google.android.material.textfield.TextInputEditText) bindings[28]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (android.widget.AutoCompleteTextView) bindings[18]
            , (android.widget.RadioGroup) bindings[1]
            , (com.google.android.material.chip.ChipGroup) bindings[13]
            );
        // Slot 0 is the root of the layout, cast to ScrollView, so the layout's top element must
        // be a ScrollView for this cast to hold.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Drops the root tag that mapBindings used. setRootTag then ties this binding to the root
        // so it can be found from the view again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks a rebind as pending, so executeBindings runs once after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial value with bit 0x1; hasPendingBindings only
                // tests for nonzero.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True from construction or invalidateAll until executeBindings resets the flags
                // to 0.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // No variables are declared, so any id returns true and nothing is kept.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count given to the parent is 0, so there are no observed fields and
        // nothing here causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions write to any view, so resetting the flags is the entire pass and ends
            // the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
