/*
 * Binds the SMS-code confirmation screen. The code field is kept in two-way sync with
 * viewModel.smsRequest.smsCode, and the e-mail field with
 * viewModel.contrato.getValue().emailBlockchain. Setters and observed-object callbacks only OR
 * bits into mDirtyFlags and request a rebind. executeBindings then takes and clears those bits
 * under the lock and updates only the views whose masks match. The solicitarFirma button is
 * enabled only when the code has exactly six characters and the e-mail check passes. Clicks on the
 * two buttons come back to _internalCallbackOnClick, keyed by the source id each listener was
 * built with.
 */
package gim.androidv2.databinding;

import gim.androidv2.BR;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import gim.androidv2.R;

/**
 * Implements the click Listener callback, so both button listeners built in the constructor report
 * to _internalCallbackOnClick with their source id, 1 or 2.
 */
public class FragmentSolicitarFirmaSmsEnviarCodigoBindingImpl extends FragmentSolicitarFirmaSmsEnviarCodigoBinding implements gim.androidv2.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Puts the two TextInputLayouts into slots 5 and 6 of the bindings array, so mapBindings
        // finds them by view id. Slots 0 to 4 hold the tagged root, code, e-mail and button views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.codeLayout, 5);
        sViewsWithIds.put(R.id.mailLayout, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback4;
    /**
     * mCallback3 carries source id 1 and is attached to solicitarFirma. mCallback4 carries source
     * id 2 and is attached to solicitarCodigoNuevo. Both are attached only when bit 0x80 is
     * processed.
     */
    private final android.view.View.OnClickListener mCallback3;
    // Inverse Binding Event Handlers
    private InverseBindingListener codeandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the user edits the code field and writes its text into viewModel.smsRequest.
        // With no view model or no smsRequest, the typed text is kept only in the view.
        @Override
        public void onChange() {
            // Inverse of viewModel.smsRequest.smsCode
            //         is viewModel.smsRequest.setSmsCode((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(code);
            // localize variables for thread safety
            // viewModel
            gim.androidv2.viewmodels.SolicitudFirmaViewModel viewModel = mViewModel;
            // viewModel.smsRequest
            gim.androidv2.businessentities.blockchain_api.SmsSignatureRequest viewModelSmsRequest = null;

            if ((viewModel) != (null)) {
                viewModelSmsRequest = viewModel.getSmsRequest();
                if ((viewModelSmsRequest) != (null)) {
                    viewModelSmsRequest.setSmsCode(callbackArg0);
                }
            }
        }
    };
    /**
     * Writes the e-mail field's text into the ContratosBE currently held by the contrato LiveData.
     * It calls the setter on that object instead of setting a new LiveData value, so LiveData
     * observers are not notified by this write. Nothing is stored when the view model, the
     * LiveData or its value is null.
     */
    private InverseBindingListener mailDestinatarioandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.contrato.getValue().emailBlockchain
            //         is viewModel.contrato.getValue().setEmailBlockchain((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mailDestinatario);
            // localize variables for thread safety
            // viewModel
            gim.androidv2.viewmodels.SolicitudFirmaViewModel viewModel = mViewModel;
            // viewModel.contrato
            androidx.lifecycle.MutableLiveData<gim.androidv2.businessentities.ContratosBE> viewModelContrato = null;
            // viewModel.contrato.getValue()
            gim.androidv2.businessentities.ContratosBE viewModelContratoGetValue = null;

            if ((viewModel) != (null)) {
                viewModelContrato = viewModel.getContrato();
                if ((viewModelContrato) != (null)) {
                    viewModelContratoGetValue = viewModelContrato.getValue();
                    if ((viewModelContratoGetValue) != (null)) {
                        viewModelContratoGetValue.setEmailBlockchain(callbackArg0);
                    }
                }
            }
        }
    };
    /**
     * Pending-work bits: 0x1 whole contrato value, 0x2 whole smsRequest, 0x4 contrato LiveData,
     * 0x8 activity, 0x10 view model, 0x20 emailBlockchain, 0x40 smsCode, 0x80 full refresh. 0x100
     * and 0x200 are set only on the local copy inside executeBindings. The all-ones start value is
     * replaced by 0x80 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentSolicitarFirmaSmsEnviarCodigoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for seven slots: the highest index used, 6, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSolicitarFirmaSmsEnviarCodigoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 3 observable local fields, ids 0, 1 and 2, which executeBindings registers and
        // onFieldChange decodes. The slots passed are 1 code, 5 its layout, 2 e-mail, 6 its
        // layout, 4 solicitarCodigoNuevo and 3 solicitarFirma.
        super(bindingComponent, root, 3
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            );
        // Clears the binding tags that mapBindings used to locate these views once they are stored
        // in fields.
        this.code.setTag(null);
        this.mailDestinatario.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.solicitarCodigoNuevo.setTag(null);
        this.solicitarFirma.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new gim.androidv2.generated.callback.OnClickListener(this, 2);
        // Both listeners exist before invalidateAll, so the first executeBindings can attach them.
        mCallback3 = new gim.androidv2.generated.callback.OnClickListener(this, 1);
        // Schedules the first bind with bit 0x80 only. That bit is part of every mask tested in
        // executeBindings, so every value is read and every view is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits instead of adding to them, because 0x80 alone already
                // selects every view update.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including 0x8 from setActivity, which updates no
            // view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a variable id to its typed setter. A wrong object type throws ClassCastException
        // at the cast. An unknown id returns false and changes nothing.
        if (BR.activity == variableId) {
            setActivity((androidx.fragment.app.FragmentActivity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((gim.androidv2.viewmodels.SolicitudFirmaViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable androidx.fragment.app.FragmentActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // No mask in executeBindings contains 0x8. The activity is read only when a click
            // arrives, so a new activity redraws nothing.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable gim.androidv2.viewmodels.SolicitudFirmaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in the masks for the code text, the e-mail text and the enabled state, since
            // a new view model can change all three.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration or updateLiveDataRegistration in
        // executeBindings. Returning true reports a change that needs a rebind; returning false
        // ignores the notification.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelContratoGetValue((gim.androidv2.businessentities.ContratosBE) object, fieldId);
            case 1 :
                return onChangeViewModelSmsRequest((gim.androidv2.businessentities.blockchain_api.SmsSignatureRequest) object, fieldId);
            case 2 :
                return onChangeViewModelContrato((androidx.lifecycle.MutableLiveData<gim.androidv2.businessentities.ContratosBE>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelContratoGetValue(gim.androidv2.businessentities.ContratosBE ViewModelContratoGetValue, int fieldId) {
        // BR._all means the whole ContratosBE changed and sets 0x1. An emailBlockchain
        // notification sets 0x20, the same bit the LiveData handler uses. Other property ids
        // return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.emailBlockchain) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSmsRequest(gim.androidv2.businessentities.blockchain_api.SmsSignatureRequest ViewModelSmsRequest, int fieldId) {
        // BR._all sets 0x2 and a smsCode notification sets 0x40; other properties of smsRequest
        // are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.smsCode) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContrato(androidx.lifecycle.MutableLiveData<gim.androidv2.businessentities.ContratosBE> ViewModelContrato, int fieldId) {
        // A new LiveData value is reported with BR._all and sets 0x4. That bit is in the e-mail
        // text mask, so the field is refreshed from the new object.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.emailBlockchain) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeros the pending bits under the lock. Changes made while views are being
        // updated then land in mDirtyFlags for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.fragment.app.FragmentActivity activity = mActivity;
        gim.androidv2.viewmodels.SolicitudFirmaViewModel viewModel = mViewModel;
        gim.androidv2.businessentities.ContratosBE viewModelContratoGetValue = null;
        gim.androidv2.businessentities.blockchain_api.SmsSignatureRequest viewModelSmsRequest = null;
        boolean viewModelContratoGetValueEmailBlockchainNotEmpty = false;
        java.lang.String viewModelContratoGetValueEmailBlockchain = null;
        int stringLengthViewModelSmsCode = 0;
        boolean stringLengthViewModelSmsCode6 = false;
        androidx.lifecycle.MutableLiveData<gim.androidv2.businessentities.ContratosBE> viewModelContrato = null;
        java.lang.String viewModelSmsCode = null;
        boolean solicitarFirmaEnabled = false;

        // 0xf7 is every input bit except the activity. Any of them can change the code length and
        // so the enabled state.
        if ((dirtyFlags & 0xf7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.smsRequest
                    viewModelSmsRequest = viewModel.getSmsRequest();
                }
            // Registers local field 1 on the current smsRequest. Passing null drops the earlier
            // observation, so only the present object's smsCode changes reach onFieldChange.
            updateRegistration(1, viewModelSmsRequest);


                if (viewModelSmsRequest != null) {
                    // read viewModel.smsRequest.smsCode
                    viewModelSmsCode = viewModelSmsRequest.getSmsCode();
                }


                // read (viewModel.smsRequest.smsCode).length()
                stringLengthViewModelSmsCode = (viewModelSmsCode) != null ? (viewModelSmsCode).length() : 0;

                // Sets a branch bit on the local copy. A code of exactly six characters sets
                // 0x200, so the e-mail is read for the enabled state. Any other length, with a
                // null code counted as 0, sets 0x100 and skips that read. Example: "123456" gives
                // 0x200, "12345" gives 0x100.
                if((dirtyFlags & 0xf7L) != 0) {
                    if((stringLengthViewModelSmsCode == 6)) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }



                // read (stringLengthViewModelSmsCode) == (6)
                stringLengthViewModelSmsCode6 = (stringLengthViewModelSmsCode) == (6);
        }
        // 0xb5 covers the view model, the contrato LiveData and its value, emailBlockchain and
        // full refresh: the inputs that decide the e-mail field's text.
        if ((dirtyFlags & 0xb5L) != 0) {



                if (viewModel != null) {
                    // read viewModel.contrato
                    viewModelContrato = viewModel.getContrato();
                }
            // Field 2 observes the LiveData itself, then field 0 observes the object it holds.
            // Replacing the value and changing its emailBlockchain both trigger a rebind.
            updateLiveDataRegistration(2, viewModelContrato);


                if (viewModelContrato != null) {
                    // read viewModel.contrato.getValue()
                    viewModelContratoGetValue = viewModelContrato.getValue();
                }
            updateRegistration(0, viewModelContratoGetValue);


                if (viewModelContratoGetValue != null) {
                    // read viewModel.contrato.getValue().emailBlockchain
                    viewModelContratoGetValueEmailBlockchain = viewModelContratoGetValue.getEmailBlockchain();
                }
        }
        // Repeats the contrato reads so the e-mail is available when only smsRequest bits started
        // this pass and the 0xb5 block was skipped.
        if ((dirtyFlags & 0x200L) != 0) {



                if (viewModel != null) {
                    // read viewModel.contrato
                    viewModelContrato = viewModel.getContrato();
                }
            updateLiveDataRegistration(2, viewModelContrato);


                if (viewModelContrato != null) {
                    // read viewModel.contrato.getValue()
                    viewModelContratoGetValue = viewModelContrato.getValue();
                }
            updateRegistration(0, viewModelContratoGetValue);


                if (viewModelContratoGetValue != null) {
                    // read viewModel.contrato.getValue().emailBlockchain
                    viewModelContratoGetValueEmailBlockchain = viewModelContratoGetValue.getEmailBlockchain();
                }


                // read !(viewModel.contrato.getValue().emailBlockchain).isEmpty(), true when the e-mail is null
                viewModelContratoGetValueEmailBlockchainNotEmpty = !((viewModelContratoGetValueEmailBlockchain) != null ? (viewModelContratoGetValueEmailBlockchain).isEmpty() : false);
        }
        if ((dirtyFlags & 0xf7L) != 0) {

                // read (stringLengthViewModelSmsCode6) ? (emailBlockchain not empty) : (false)
                solicitarFirmaEnabled = stringLengthViewModelSmsCode6 ? viewModelContratoGetValueEmailBlockchainNotEmpty : false;
        }

        // 0xd2 is the smsRequest, smsCode, view model and full-refresh bits, the only inputs that
        // can change the code text.
        if ((dirtyFlags & 0xd2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.code, viewModelSmsCode);
        }
        // Text watchers and click listeners are attached only on full refresh. They read
        // mViewModel and mActivity when each event happens, so later setter calls need not attach
        // them again.
        if ((dirtyFlags & 0x80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.code, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
            , codeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mailDestinatario, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
            , mailDestinatarioandroidTextAttrChanged);
            this.solicitarCodigoNuevo.setOnClickListener(mCallback4);
            this.solicitarFirma.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xb5L) != 0) {

            // The e-mail field gets whatever the contrato read produced, or null when any link of
            // the chain is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mailDestinatario, viewModelContratoGetValueEmailBlockchain);
        }
        if ((dirtyFlags & 0xf7L) != 0) {

            this.solicitarFirma.setEnabled(solicitarFirmaEnabled);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity
        androidx.fragment.app.FragmentActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // viewModel.contrato.getValue().emailBlockchain
        java.lang.String viewModelContratoGetValueEmailBlockchain = null;
        // viewModel.contrato
        androidx.lifecycle.MutableLiveData<gim.androidv2.businessentities.ContratosBE> viewModelContrato = null;
        // viewModel.contrato != null
        boolean viewModelContratoJavaLangObjectNull = false;
        // viewModel.contrato.getValue()
        gim.androidv2.businessentities.ContratosBE viewModelContratoGetValue = null;
        // viewModel.contrato.getValue() != null
        boolean viewModelContratoGetValueJavaLangObjectNull = false;
        // (viewModel.contrato.getValue().emailBlockchain) != null
        boolean viewModelContratoGetValueEmailBlockchainJavaLangObjectNull = false;
        // viewModel
        gim.androidv2.viewmodels.SolicitudFirmaViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Source id 2, from solicitarCodigoNuevo, calls onBackPressed on the bound activity.
        // Source id 1, from solicitarFirma, sends the clicked view and the e-mail to
        // requestSmsSignature. Both read the current field values at click time; any other id does
        // nothing.
        switch(sourceId) {
            case 2: {
                // activity
                activity = mActivity;
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                // With no activity bound, the back click is ignored.
                if (activityJavaLangObjectNull) {




                    activity.onBackPressed();
                }
                break;
            }
            case 1: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // Every link of viewModel.contrato.getValue().emailBlockchain must be non-null, or
                // the click does nothing. An empty e-mail string is still passed on.
                if (viewModelJavaLangObjectNull) {


                    // viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        // viewModel.contrato
                        viewModelContrato = viewModel.getContrato();

                        // viewModel.contrato != null
                        viewModelContratoJavaLangObjectNull = (viewModelContrato) != (null);
                        if (viewModelContratoJavaLangObjectNull) {




                            // viewModel.contrato.getValue()
                            viewModelContratoGetValue = viewModelContrato.getValue();

                            // viewModel.contrato.getValue() != null
                            viewModelContratoGetValueJavaLangObjectNull = (viewModelContratoGetValue) != (null);
                            if (viewModelContratoGetValueJavaLangObjectNull) {




                                // viewModel.contrato.getValue().emailBlockchain
                                viewModelContratoGetValueEmailBlockchain = viewModelContratoGetValue.getEmailBlockchain();

                                // viewModel.contrato.getValue().emailBlockchain != null
                                viewModelContratoGetValueEmailBlockchainJavaLangObjectNull = (viewModelContratoGetValueEmailBlockchain) != (null);
                                if (viewModelContratoGetValueEmailBlockchainJavaLangObjectNull) {




                                    viewModel.requestSmsSignature(callbackArg_0, viewModelContratoGetValueEmailBlockchain.toString());
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
