/*
 * Keeps the location-registration layout in step with a RegistrarUbicacionViewModel. Three
 * autocomplete fields get their adapters and item-click listeners from the view model. Two radio
 * buttons show and write back the isEntrada flag of the current UbicacionccBE. The save button's
 * enabled state comes from the chosen location and motive ids. Observers on the view model's
 * LiveData and on the location value call onFieldChange, which ORs a bit into mDirtyFlags so that
 * a later executeBindings takes and clears the flags under the lock, re-reads only the values
 * whose bits are set and writes only the affected views.
 */
package gim.androidv2.databinding;

import gim.androidv2.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.BindingAdapters;
import gim.androidv2.adapters.GimDaoObjectListAdapter;
import gim.androidv2.businessentities.ListaOTOpcionesBE;
import gim.androidv2.businessentities.UbicacionccBE;
import gim.androidv2.view.InstantAutoCompleteTextView;
import gim.androidv2.viewmodels.RegistrarUbicacionViewModel;

/**
 * Slots 0 to 7 of the mapped views carry binding expressions, and slots 8 to 10 only carry ids. Of
 * the three variables, only the view model sets dirty bits and schedules a rebind.
 */
public class RegistrarUbicacionFragmentBindingImpl extends RegistrarUbicacionFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each entry maps a view that has an id but no expression to its slot in the bindings
        // array. The constructor casts slot 8 to the RecyclerView, 9 to the button and 10 to the
        // card.
        sViewsWithIds.put(R.id.ubicacionesPendientes, 8);
        sViewsWithIds.put(R.id.sincronizarPendientes, 9);
        sViewsWithIds.put(R.id.controlEntradaSalida, 10);
    }
    /**
     * Root layout and the motive input container, kept here because they are not among the views
     * passed to the parent constructor. mboundView3 gets its visibility in the full pass.
     */
    private final RelativeLayout mboundView0;
    private final TextInputLayout mboundView3;
    // Inverse Binding Event Handlers
    private InverseBindingListener entradaIndicatorCheckedAttrChanged = new InverseBindingListener() {
        // Runs when entradaIndicator's checked state changes and copies it into isEntrada of the
        // current location. If the view model, its LiveData or its value is null, the change is
        // dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.getUbicacion().getValue().isEntrada
            boolean isInversePeriodBoolean = entradaIndicator.isChecked();
            // viewModel
            RegistrarUbicacionViewModel viewModel = mViewModel;
            // viewModel.getUbicacion()
            LiveData<UbicacionccBE> viewModelUbicacion = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getUbicacion().getValue()
            UbicacionccBE viewModelUbicacionGetValue = null;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelUbicacion = viewModel.getUbicacion();
                // viewModel.getUbicacion() != null
                boolean viewModelUbicacionJavaLangObjectNull = false;
                viewModelUbicacionJavaLangObjectNull = (viewModelUbicacion) != (null);
                if (viewModelUbicacionJavaLangObjectNull) {
                    viewModelUbicacionGetValue = viewModelUbicacion.getValue();
                    // viewModel.getUbicacion().getValue() != null
                    boolean viewModelUbicacionGetValueJavaLangObjectNull = false;
                    viewModelUbicacionGetValueJavaLangObjectNull = (viewModelUbicacionGetValue) != (null);
                    if (viewModelUbicacionGetValueJavaLangObjectNull) {
                        // Assigns the public field directly, with no setter call. For example,
                        // checking the radio makes isEntrada true.
                        viewModelUbicacionGetValue.isEntrada = isInversePeriodBoolean;
                    }
                }
            }
        }
    };
    /**
     * Counterpart of the entrada listener for the second radio button. Its checked state is stored
     * inverted, so both buttons drive the same boolean.
     */
    private InverseBindingListener salidaIndicatorCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of !viewModel.getUbicacion().getValue().isEntrada
            boolean isInversePeriodBoolean = salidaIndicator.isChecked();
            // viewModel
            RegistrarUbicacionViewModel viewModel = mViewModel;
            // viewModel.getUbicacion()
            LiveData<UbicacionccBE> viewModelUbicacion = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getUbicacion().getValue()
            UbicacionccBE viewModelUbicacionGetValue = null;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelUbicacion = viewModel.getUbicacion();
                // viewModel.getUbicacion() != null
                boolean viewModelUbicacionJavaLangObjectNull = false;
                viewModelUbicacionJavaLangObjectNull = (viewModelUbicacion) != (null);
                if (viewModelUbicacionJavaLangObjectNull) {
                    viewModelUbicacionGetValue = viewModelUbicacion.getValue();
                    // viewModel.getUbicacion().getValue() != null
                    boolean viewModelUbicacionGetValueJavaLangObjectNull = false;
                    viewModelUbicacionGetValueJavaLangObjectNull = (viewModelUbicacionGetValue) != (null);
                    if (viewModelUbicacionGetValueJavaLangObjectNull) {
                        // Inverted because this button stands for the opposite state: salida
                        // checked (true) gives isEntrada false.
                        viewModelUbicacionGetValue.isEntrada = !isInversePeriodBoolean;
                    }
                }
            }
        }
    };
    /**
     * Pending-change bits, guarded by synchronized(this); starting at -1 marks everything until
     * the constructor's invalidateAll replaces it with 0x400. Bits: 0x1 contracts adapter, 0x2
     * whole location value, 0x4 location LiveData, 0x8 motive adapter, 0x10 locations adapter,
     * 0x80 view model, 0x100 id_ubicacion, 0x200 id_motivo_fichaje, 0x400 full pass. Higher bits
     * are only ever set on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    /**
     * Maps the root's 11 views into an array, using sViewsWithIds for the id-only views, then
     * hands the array to the private constructor.
     */
    public RegistrarUbicacionFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RegistrarUbicacionFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 5 matches the observed slots 0 to 4 handled in onFieldChange.
        super(bindingComponent, root, 5
            , (InstantAutoCompleteTextView) bindings[5]
            , (MaterialCardView) bindings[10]
            , (RadioButton) bindings[1]
            , (MaterialButton) bindings[7]
            , (InstantAutoCompleteTextView) bindings[4]
            , (RadioButton) bindings[2]
            , (MaterialButton) bindings[9]
            , (InstantAutoCompleteTextView) bindings[6]
            , (RecyclerView) bindings[8]
            );
        // The tags set in the layout were only needed by mapBindings to locate these views, so
        // they are cleared here.
        this.contratos.setTag(null);
        this.entradaIndicator.setTag(null);
        this.guardarUbicacion.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextInputLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.motivosFichaje.setTag(null);
        this.salidaIndicator.setTag(null);
        this.ubicaciones.setTag(null);
        // Attaches this binding to the root view, then schedules the first full pass through
        // invalidateAll.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Resets the flags to the full-pass bit alone. Every top-level mask in executeBindings
     * includes 0x400, so the next pass refreshes every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set, which covers the gap between a change notification and
     * the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by BR id to the typed setter and returns false for ids this layout does not
     * declare, so callers can tell the value was ignored. A value of the wrong type fails at the
     * cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.valoresGenerales == variableId) {
            setValoresGenerales((ValoresGenerales) variable);
        }
        else if (BR.view == variableId) {
            setView((View) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((RegistrarUbicacionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference. Unlike setViewModel, it sets no dirty bit and requests no rebind.
     */
    @Override
    public void setValoresGenerales(@Nullable ValoresGenerales ValoresGenerales) {
        this.mValoresGenerales = ValoresGenerales;
    }
    @Override
    public void setView(@Nullable View View) {
        this.mView = View;
    }
    /**
     * Setting 0x80 makes the next pass re-read every view-model-derived value and move each
     * observer onto the new LiveData objects, since every mask except the lone 0x400 includes
     * 0x80.
     */
    @Override
    public void setViewModel(@Nullable RegistrarUbicacionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration or updateLiveDataRegistration. The
     * returned boolean says whether a rebind is needed, and slots outside 0 to 4 return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelContratosAdapter((LiveData<GimDaoObjectListAdapter>) object, fieldId);
            case 1 :
                return onChangeViewModelUbicacionGetValue((UbicacionccBE) object, fieldId);
            case 2 :
                return onChangeViewModelUbicacion((LiveData<UbicacionccBE>) object, fieldId);
            case 3 :
                return onChangeViewModelMotivosFichajeAdapter((LiveData<GimDaoObjectListAdapter>) object, fieldId);
            case 4 :
                return onChangeViewModelUbicacionesAdapter((LiveData<GimDaoObjectListAdapter>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0. Only a whole-object change (BR._all) marks the contracts adapter dirty; any other
     * field id returns false and causes no rebind.
     */
    private boolean onChangeViewModelContratosAdapter(LiveData<GimDaoObjectListAdapter> ViewModelContratosAdapter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds the location value itself. A whole change sets 0x2, while id_ubicacion or
     * id_motivo_fichaje set 0x100 or 0x200. Those two bits appear only in mask 0x786, so they
     * refresh the save button but not the radio buttons (mask 0x486).
     */
    private boolean onChangeViewModelUbicacionGetValue(UbicacionccBE ViewModelUbicacionGetValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.id_ubicacion) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.id_motivo_fichaje) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2. Bit 0x4 is in both 0x486 and 0x786, so a new location object refreshes the radios
     * and the save button.
     */
    private boolean onChangeViewModelUbicacion(LiveData<UbicacionccBE> ViewModelUbicacion, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3. Bit 0x8 appears only in mask 0x488, which drives the motive adapter.
     */
    private boolean onChangeViewModelMotivosFichajeAdapter(LiveData<GimDaoObjectListAdapter> ViewModelMotivosFichajeAdapter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4. Bit 0x10 appears only in mask 0x490, which drives the locations adapter.
     */
    private boolean onChangeViewModelUbicacionesAdapter(LiveData<GimDaoObjectListAdapter> ViewModelUbicacionesAdapter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are swapped out under the lock, so a change arriving mid-pass sets fresh bits for
     * another pass instead of being lost. Values are read in groups by mask. Branch bits 0x800 to
     * 0x10000 go onto the local copy only, and views are written last.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelUbicacionIdUbicacion = 0;
        AdapterView.OnItemClickListener viewModelContratosListener = null;
        ListaOTOpcionesBE valoresGeneralesGetOptions = null;
        UbicacionccBE viewModelUbicacionGetValue = null;
        AdapterView.OnItemClickListener viewModelMotivosListener = null;
        boolean valoresGeneralesGetOptionsCon_motivo_fichaje = false;
        AdapterView.OnItemClickListener viewModelUbicacionesListener = null;
        LiveData<UbicacionccBE> viewModelUbicacion = null;
        RegistrarUbicacionViewModel viewModel = mViewModel;
        int valoresGeneralesGetOptionsCon_motivo_fichajeViewVISIBLEViewGONE = 0;
        LiveData<GimDaoObjectListAdapter> viewModelContratosAdapter = null;
        boolean viewModelUbicacionIsEntrada = false;
        LiveData<GimDaoObjectListAdapter> viewModelMotivosFichajeAdapter = null;
        GimDaoObjectListAdapter viewModelMotivosFichajeAdapterGetValue = null;
        GimDaoObjectListAdapter viewModelContratosAdapterGetValue = null;
        LiveData<GimDaoObjectListAdapter> viewModelUbicacionesAdapter = null;
        boolean viewModelUbicacionIsEntradaNot = false;
        GimDaoObjectListAdapter viewModelUbicacionesAdapterGetValue = null;
        boolean viewModelUbicacionIdUbicacionGreaterThan0 = false;
        int viewModelUbicacionIdMotivoFichaje = 0;
        boolean viewModelUbicacionIdMotivoFichajeGreaterThan0 = false;
        boolean guardarUbicacionEnabled = false;

        // 0x79f covers every bit that setViewModel, invalidateAll or onFieldChange can set, so
        // this block runs whenever view-model values may have changed.
        if ((dirtyFlags & 0x79fL) != 0) {

            if ((dirtyFlags & 0x481L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getContratosAdapter()
                        viewModelContratosAdapter = viewModel.getContratosAdapter();
                    }
                    // Re-registering on every read moves the slot-0 observer to whatever LiveData
                    // the view model now returns, even when that is null.
                    updateLiveDataRegistration(0, viewModelContratosAdapter);

                    if (viewModelContratosAdapter != null) {
                        // read viewModel.getContratosAdapter().getValue()
                        viewModelContratosAdapterGetValue = viewModelContratosAdapter.getValue();
                    }
            }
            // The location LiveData and its value are read whenever the radios or the save button
            // may need updating.
            if ((dirtyFlags & 0x786L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getUbicacion()
                        viewModelUbicacion = viewModel.getUbicacion();
                    }
                    updateLiveDataRegistration(2, viewModelUbicacion);

                    if (viewModelUbicacion != null) {
                        // read viewModel.getUbicacion().getValue()
                        viewModelUbicacionGetValue = viewModelUbicacion.getValue();
                    }
                    // Registers the current value in slot 1, so changes inside it reach
                    // onChangeViewModelUbicacionGetValue. A new value object takes over the
                    // registration.
                    updateRegistration(1, viewModelUbicacionGetValue);

                // Radio state is recomputed only on whole-object changes. With a null value,
                // isEntrada reads as false, so salida ends up checked.
                if ((dirtyFlags & 0x486L) != 0) {

                    if (viewModelUbicacionGetValue != null) {
                        // read viewModel.getUbicacion().getValue().isEntrada
                        viewModelUbicacionIsEntrada = viewModelUbicacionGetValue.isEntrada;
                    }

                    // read !viewModel.getUbicacion().getValue().isEntrada
                    viewModelUbicacionIsEntradaNot = !viewModelUbicacionIsEntrada;
                }

                    // A null value leaves the id at 0, which counts as no location chosen.
                    if (viewModelUbicacionGetValue != null) {
                        // read viewModel.getUbicacion().getValue().getId_ubicacion()
                        viewModelUbicacionIdUbicacion = viewModelUbicacionGetValue.getId_ubicacion();
                    }

                    // read viewModel.getUbicacion().getValue().getId_ubicacion() > 0
                    viewModelUbicacionIdUbicacionGreaterThan0 = (viewModelUbicacionIdUbicacion) > (0);
                // Records the branch in the local flags: 0x4000 when the location id is above 0,
                // otherwise 0x2000. Only 0x4000 is tested later. For example, id 5 sets 0x4000,
                // while id 0 sets 0x2000 and leaves the save button disabled.
                if((dirtyFlags & 0x786L) != 0) {
                    if(viewModelUbicacionIdUbicacionGreaterThan0) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
            // Motive adapter, read and re-observed in slot 3 whenever 0x8 or a new view model is
            // flagged.
            if ((dirtyFlags & 0x488L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getMotivosFichajeAdapter()
                        viewModelMotivosFichajeAdapter = viewModel.getMotivosFichajeAdapter();
                    }
                    updateLiveDataRegistration(3, viewModelMotivosFichajeAdapter);

                    if (viewModelMotivosFichajeAdapter != null) {
                        // read viewModel.getMotivosFichajeAdapter().getValue()
                        viewModelMotivosFichajeAdapterGetValue = viewModelMotivosFichajeAdapter.getValue();
                    }
            }
            // The listeners are plain fields, not observed, so they are re-read only when the view
            // model is replaced or on a full pass.
            if ((dirtyFlags & 0x480L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.contratosListener
                        viewModelContratosListener = viewModel.contratosListener;
                        // read viewModel.motivosListener
                        viewModelMotivosListener = viewModel.motivosListener;
                        // read viewModel.ubicacionesListener
                        viewModelUbicacionesListener = viewModel.ubicacionesListener;
                    }
            }
            // Locations adapter in slot 4, handled the same way as the contracts adapter.
            if ((dirtyFlags & 0x490L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getUbicacionesAdapter()
                        viewModelUbicacionesAdapter = viewModel.getUbicacionesAdapter();
                    }
                    updateLiveDataRegistration(4, viewModelUbicacionesAdapter);

                    if (viewModelUbicacionesAdapter != null) {
                        // read viewModel.getUbicacionesAdapter().getValue()
                        viewModelUbicacionesAdapterGetValue = viewModelUbicacionesAdapter.getValue();
                    }
            }
        }

        // Full pass only: reads the options statically. A null options object leaves
        // con_motivo_fichaje false, which hides the motive field (GONE) and makes a motive not
        // required.
        if ((dirtyFlags & 0x400L) != 0) {

                // read ValoresGenerales.getOptions()
                valoresGeneralesGetOptions = ValoresGenerales.getOptions();

            if (valoresGeneralesGetOptions != null) {
                // read ValoresGenerales.getOptions().con_motivo_fichaje
                valoresGeneralesGetOptionsCon_motivo_fichaje = valoresGeneralesGetOptions.con_motivo_fichaje;
            }
            // When a location is chosen, this picks 0x1000 if a motive is required, otherwise
            // 0x800. The save-button test accepts 0x800 on its own.
            if((dirtyFlags & 0x4000L) != 0) {
                if(valoresGeneralesGetOptionsCon_motivo_fichaje) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x400L) != 0) {
                if(valoresGeneralesGetOptionsCon_motivo_fichaje) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }

                // read ValoresGenerales.getOptions().con_motivo_fichaje ? View.VISIBLE : View.GONE
                valoresGeneralesGetOptionsCon_motivo_fichajeViewVISIBLEViewGONE = valoresGeneralesGetOptionsCon_motivo_fichaje ? View.VISIBLE : View.GONE;
        }

        // Repeats the options lookup when a location is chosen outside a full pass, so a change to
        // id_ubicacion alone still knows whether a motive is required.
        if ((dirtyFlags & 0x4000L) != 0) {

                // read ValoresGenerales.getOptions()
                valoresGeneralesGetOptions = ValoresGenerales.getOptions();

            if (valoresGeneralesGetOptions != null) {
                // read ValoresGenerales.getOptions().con_motivo_fichaje
                valoresGeneralesGetOptionsCon_motivo_fichaje = valoresGeneralesGetOptions.con_motivo_fichaje;
            }
            if((dirtyFlags & 0x4000L) != 0) {
                if(valoresGeneralesGetOptionsCon_motivo_fichaje) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x400L) != 0) {
                if(valoresGeneralesGetOptionsCon_motivo_fichaje) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
        }

        // Runs only when a location is chosen and a motive is required. It re-reads the value and
        // its motive id, and a null value leaves the id at 0, meaning no motive is chosen.
        if ((dirtyFlags & 0x1000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getUbicacion()
                    viewModelUbicacion = viewModel.getUbicacion();
                }
                updateLiveDataRegistration(2, viewModelUbicacion);

                if (viewModelUbicacion != null) {
                    // read viewModel.getUbicacion().getValue()
                    viewModelUbicacionGetValue = viewModelUbicacion.getValue();
                }
                updateRegistration(1, viewModelUbicacionGetValue);

                if (viewModelUbicacionGetValue != null) {
                    // read viewModel.getUbicacion().getValue().getId_motivo_fichaje()
                    viewModelUbicacionIdMotivoFichaje = viewModelUbicacionGetValue.getId_motivo_fichaje();
                }

                // read viewModel.getUbicacion().getValue().getId_motivo_fichaje() > 0
                viewModelUbicacionIdMotivoFichajeGreaterThan0 = (viewModelUbicacionIdMotivoFichaje) > (0);
        }

        // Worked cases: with id_ubicacion 5 and motives not required, 0x800 is set and the button
        // is enabled. With a motive required and id_motivo_fichaje 0, it stays disabled; with
        // motive 3, it is enabled. An id_ubicacion of 0 or below always disables it.
        if ((dirtyFlags & 0x786L) != 0) {
                // saving is enabled with a selected location and, when motives are required, a chosen motive
                guardarUbicacionEnabled = viewModelUbicacionIdUbicacionGreaterThan0
                        && ((dirtyFlags & 0x800L) != 0
                        || (valoresGeneralesGetOptionsCon_motivo_fichaje && viewModelUbicacionIdMotivoFichajeGreaterThan0));
        }

        // View writes follow, each guarded by the same mask that gathered its inputs, so views
        // whose inputs did not change are left alone.
        if ((dirtyFlags & 0x481L) != 0) {
            BindingAdapters.setAutoCompleteAdapter(this.contratos, viewModelContratosAdapterGetValue);
        }
        if ((dirtyFlags & 0x480L) != 0) {
            this.contratos.setOnItemClickListener(viewModelContratosListener);
            this.motivosFichaje.setOnItemClickListener(viewModelMotivosListener);
            this.ubicaciones.setOnItemClickListener(viewModelUbicacionesListener);
        }
        // Both radios are set from one boolean, so this step leaves exactly one of them checked.
        if ((dirtyFlags & 0x486L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.entradaIndicator, viewModelUbicacionIsEntrada);
            CompoundButtonBindingAdapter.setChecked(this.salidaIndicator, viewModelUbicacionIsEntradaNot);
        }
        // Installed on full passes only. Passing null as the checked-change listener leaves just
        // the inverse-binding callback attached.
        if ((dirtyFlags & 0x400L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.entradaIndicator, null, entradaIndicatorCheckedAttrChanged);
            // Visibility changes only on a full pass, so a later change to the options shows only
            // after invalidateAll.
            this.mboundView3.setVisibility(valoresGeneralesGetOptionsCon_motivo_fichajeViewVISIBLEViewGONE);
            CompoundButtonBindingAdapter.setListeners(this.salidaIndicator, null, salidaIndicatorCheckedAttrChanged);
        }
        // The enabled state refreshes on any location, id or view-model change.
        if ((dirtyFlags & 0x786L) != 0) {
            this.guardarUbicacion.setEnabled(guardarUbicacionEnabled);
        }
        if ((dirtyFlags & 0x488L) != 0) {
            BindingAdapters.setAutoCompleteAdapter(this.motivosFichaje, viewModelMotivosFichajeAdapterGetValue);
        }
        if ((dirtyFlags & 0x490L) != 0) {
            BindingAdapters.setAutoCompleteAdapter(this.ubicaciones, viewModelUbicacionesAdapterGetValue);
        }
    }
}
