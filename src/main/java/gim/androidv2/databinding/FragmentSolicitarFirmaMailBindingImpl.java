/*
 * Binds the mail signature-request form to a SolicitudFirmaViewModel. The e-mail field is two-way
 * bound to the contract held in the view model's contrato LiveData, and the signee and user-name
 * fields are bound to its mailRequest object. Property and LiveData changes arrive through
 * onFieldChange, which turns them into bits of mDirtyFlags. executeBindings later takes and clears
 * those bits, rereads only the affected values and pushes them into the views, enabling the
 * request button only when the e-mail, signee and user name all pass its emptiness check. Typed
 * edits flow back through the three inverse listeners, and a button click reaches
 * _internalCallbackOnClick, which hands the view and the current e-mail to the view model.
 */
package gim.androidv2.databinding;

import gim.androidv2.BR;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import gim.androidv2.R;

/**
 * Implements the click-callback listener interface so that mCallback5, created in the constructor
 * with source id 1, can call back into this object.
 */
public class FragmentSolicitarFirmaMailBindingImpl extends FragmentSolicitarFirmaMailBinding implements gim.androidv2.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because the layout has no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression get fixed slots 5 to 7 in the bindings
     * array, so mapBindings can place them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.userLayout, 5);
        sViewsWithIds.put(R.id.signeeLayout, 6);
        sViewsWithIds.put(R.id.mailLayout, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public FragmentSolicitarFirmaMailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills an 8-slot array: slot 0 is the root, slots
        // 1 to 4 hold the four views with expressions, and slots 5 to 7 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSolicitarFirmaMailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed-object slots: 0 is the contract value, 1 is the contrato
        // LiveData and 2 is mailRequest. The views follow the base class's parameter order, not
        // slot order; for example, mail is slot 3 but is the first view argument.
        super(bindingComponent, root, 3
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            );
        // Clears the tags that mapBindings used to locate each bound view, now that the view is
        // held in a field.
        this.mail.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.signee.setTag(null);
        this.solicitarFirma.setTag(null);
        this.userName.setTag(null);
        // Ties this binding to the root view so that it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback5 = new gim.androidv2.generated.callback.OnClickListener(this, 1);
        // Leaves only flag 0x80 set, so the first executeBindings both computes every value and
        // attaches the text watchers and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x80 is part of every mask that executeBindings tests
                // against the stored flags, so this bit alone forces a full pass, including the
                // listener setup that no other flag triggers.
                mDirtyFlags = 0x80L;
        }
        // Schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has been recorded that the views do not yet show.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel
        if (BR.viewModel == variableId) {
            setViewModel((gim.androidv2.viewmodels.SolicitudFirmaViewModel) variable);
        }
        else {
            // Any other variable id returns false, telling the caller that this layout does not
            // declare that variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable gim.androidv2.viewmodels.SolicitudFirmaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x8 is in every read mask. A new view model therefore causes contrato and
            // mailRequest to be reread and the observers to be moved onto the new objects.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration in
        // executeBindings. Returning true tells the caller that a rebind is needed; unknown slots
        // change nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelContratoGetValue((gim.androidv2.businessentities.ContratosBE) object, fieldId);
            case 1 :
                return onChangeViewModelContrato((androidx.lifecycle.MutableLiveData<gim.androidv2.businessentities.ContratosBE>) object, fieldId);
            case 2 :
                return onChangeViewModelMailRequest((gim.androidv2.businessentities.blockchain_api.MailSignatureRequest) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-object change marks 0x1. An emailBlockchain change marks only 0x10, which reaches
     * the mail text (mask 0x9b) and the button state (0xff) but not the signee or user-name text.
     * Any other property returns false and causes no rebind.
     */
    private boolean onChangeViewModelContratoGetValue(gim.androidv2.businessentities.ContratosBE ViewModelContratoGetValue, int fieldId) {
        // whole object
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // emailBlockchain
        else if (fieldId == BR.emailBlockchain) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Fires when the LiveData's value is replaced; 0x2 marks the contract reference itself as
     * changed.
     */
    private boolean onChangeViewModelContrato(androidx.lifecycle.MutableLiveData<gim.androidv2.businessentities.ContratosBE> ViewModelContrato, int fieldId) {
        // whole object
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // emailBlockchain
        else if (fieldId == BR.emailBlockchain) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x20 and 0x40 let a user-name or signee change refresh only its own field (masks 0xac and
     * 0xcc) plus the button state, while 0x4 refreshes both fields.
     */
    private boolean onChangeViewModelMailRequest(gim.androidv2.businessentities.blockchain_api.MailSignatureRequest ViewModelMailRequest, int fieldId) {
        // whole object
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // userName
        else if (fieldId == BR.userName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // signee
        else if (fieldId == BR.signee) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock. A change that arrives while the views are
        // being updated then sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mViewModel once so the whole pass works against a single view model.
        gim.androidv2.viewmodels.SolicitudFirmaViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<gim.androidv2.businessentities.ContratosBE> viewModelContrato = null;
        gim.androidv2.businessentities.ContratosBE viewModelContratoGetValue = null;
        java.lang.String viewModelContratoGetValueEmailBlockchain = null;
        java.lang.String viewModelContratoGetValueEmailBlockchainJavaLangString = null;
        boolean viewModelContratoGetValueEmailBlockchainNotEmpty = false;
        gim.androidv2.businessentities.blockchain_api.MailSignatureRequest viewModelMailRequest = null;
        java.lang.String viewModelMailRequestSignee = null;
        java.lang.String viewModelMailRequestSigneeJavaLangString = null;
        boolean viewModelMailRequestSigneeNotEmpty = false;
        java.lang.String viewModelMailRequestUserName = null;
        java.lang.String viewModelMailRequestUserNameJavaLangString = null;
        boolean viewModelMailRequestUserNameNotEmpty = false;
        boolean emailBlockchainAndSigneeNotEmpty = false;
        boolean solicitarFirmaEnabled = false;

        // The contract chain is reread on any stored flag because the e-mail feeds the button
        // state, which every pass recomputes.
        if ((dirtyFlags & 0xffL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getContrato()
                    viewModelContrato = viewModel.getContrato();
                }
                // Registering on each pass moves the observer to whichever LiveData the view model
                // now returns, and a null drops the earlier observer. LiveData changes are
                // observed only once a lifecycle owner is set on the binding.
                updateLiveDataRegistration(1, viewModelContrato);

                if (viewModelContrato != null) {
                    // read viewModel.getContrato().getValue()
                    viewModelContratoGetValue = viewModelContrato.getValue();
                }
                // Slot 0 observes the contract object itself so that its emailBlockchain
                // notifications reach onChangeViewModelContratoGetValue.
                updateRegistration(0, viewModelContratoGetValue);

                if (viewModelContratoGetValue != null) {
                    // read viewModel.getContrato().getValue().getEmailBlockchain()
                    viewModelContratoGetValueEmailBlockchain = viewModelContratoGetValue.getEmailBlockchain();
                }

                    // read viewModel.getContrato().getValue().getEmailBlockchain().toString()
                    viewModelContratoGetValueEmailBlockchainJavaLangString = ((viewModelContratoGetValueEmailBlockchain) != null) ? viewModelContratoGetValueEmailBlockchain.toString() : null;

                    // read !viewModel.getContrato().getValue().getEmailBlockchain().toString().isEmpty()
                    viewModelContratoGetValueEmailBlockchainNotEmpty = !(viewModelContratoGetValueEmailBlockchainJavaLangString != null ? viewModelContratoGetValueEmailBlockchainJavaLangString.isEmpty() : false);

                // Only an empty string counts as empty here. A null e-mail gives a null string,
                // the ternary yields false, and NotEmpty becomes true. The outcome is stored as
                // 0x200 or 0x100 in the local copy only, so these branch bits last just for this
                // pass.
                if((dirtyFlags & 0xffL) != 0) {

                        if(viewModelContratoGetValueEmailBlockchainNotEmpty) {

                                dirtyFlags |= 0x200L;
                        }
                        else {

                                dirtyFlags |= 0x100L;
                        }
                }

                // 0xec covers mailRequest, userName, signee, the view model and full invalidation.
                // Only in those cases is mailRequest reread and slot 2 registered for the field
                // texts.
                if ((dirtyFlags & 0xecL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getMailRequest()
                            viewModelMailRequest = viewModel.getMailRequest();
                        }
                        updateRegistration(2, viewModelMailRequest);

                    // The user name is read for its field only on 0xac and the signee only on
                    // 0xcc, so a signee edit does not reread the user name here.
                    if ((dirtyFlags & 0xacL) != 0) {

                            if (viewModelMailRequest != null) {
                                // read viewModel.getMailRequest().getUserName()
                                viewModelMailRequestUserName = viewModelMailRequest.getUserName();
                            }
                    }
                    if ((dirtyFlags & 0xccL) != 0) {

                            if (viewModelMailRequest != null) {
                                // read viewModel.getMailRequest().getSignee()
                                viewModelMailRequestSignee = viewModelMailRequest.getSignee();
                            }
                    }
                }
        }
        // the signee is only checked when the e-mail is not empty
        if ((dirtyFlags & 0x200L) != 0) {

                // mailRequest is reread apart from the 0xec block because the button check needs
                // the signee even when only the e-mail changed.
                if (viewModel != null) {
                    // read viewModel.getMailRequest()
                    viewModelMailRequest = viewModel.getMailRequest();
                }
                updateRegistration(2, viewModelMailRequest);

                // The same null rule as for the e-mail applies. When the e-mail was empty, this
                // block is skipped and viewModelMailRequestSigneeNotEmpty stays false.
                if (viewModelMailRequest != null) {
                    // read viewModel.getMailRequest().getSignee()
                    viewModelMailRequestSignee = viewModelMailRequest.getSignee();
                }

                    // read viewModel.getMailRequest().getSignee().toString()
                    viewModelMailRequestSigneeJavaLangString = ((viewModelMailRequestSignee) != null) ? viewModelMailRequestSignee.toString() : null;

                    // read !viewModel.getMailRequest().getSignee().toString().isEmpty()
                    viewModelMailRequestSigneeNotEmpty = !(viewModelMailRequestSigneeJavaLangString != null ? viewModelMailRequestSigneeJavaLangString.isEmpty() : false);
        }

        if ((dirtyFlags & 0xffL) != 0) {

                // Short-circuits: an empty e-mail gives false without looking at the signee.
                emailBlockchainAndSigneeNotEmpty = ((viewModelContratoGetValueEmailBlockchainNotEmpty) ? (viewModelMailRequestSigneeNotEmpty) : (false));

                if((dirtyFlags & 0xffL) != 0) {

                        // 0x800 gates the user-name check below; with 0x400 that check is skipped
                        // and viewModelMailRequestUserNameNotEmpty stays false.
                        if(emailBlockchainAndSigneeNotEmpty) {

                                dirtyFlags |= 0x800L;
                        }
                        else {

                                dirtyFlags |= 0x400L;
                        }
                }
        }
        // the user name is only checked when the e-mail and the signee are not empty
        if ((dirtyFlags & 0x800L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getMailRequest()
                    viewModelMailRequest = viewModel.getMailRequest();
                }
                updateRegistration(2, viewModelMailRequest);

                if (viewModelMailRequest != null) {
                    // read viewModel.getMailRequest().getUserName()
                    viewModelMailRequestUserName = viewModelMailRequest.getUserName();
                }

                    // read viewModel.getMailRequest().getUserName().toString()
                    viewModelMailRequestUserNameJavaLangString = ((viewModelMailRequestUserName) != null) ? viewModelMailRequestUserName.toString() : null;

                    // read !viewModel.getMailRequest().getUserName().toString().isEmpty()
                    viewModelMailRequestUserNameNotEmpty = !(viewModelMailRequestUserNameJavaLangString != null ? viewModelMailRequestUserNameJavaLangString.isEmpty() : false);
        }

        if ((dirtyFlags & 0xffL) != 0) {

                // Example: e-mail "x", signee "" and user name "y" give 0x200, then 0x400, so the
                // button is disabled. With signee "z", the pass takes 0x800 instead, and the
                // button is enabled because "y" is not empty.
                solicitarFirmaEnabled = ((emailBlockchainAndSigneeNotEmpty) ? (viewModelMailRequestUserNameNotEmpty) : (false));
        }
        if ((dirtyFlags & 0x9bL) != 0) {

            // Mask 0x9b covers the contract, its LiveData, emailBlockchain, the view model and
            // full invalidation. TextViewBindingAdapter.setText leaves the field alone when the
            // text is unchanged, so a value that just came from the field does not rewrite it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mail, viewModelContratoGetValueEmailBlockchain);
        }
        // Only invalidateAll sets 0x80, so the watchers and the click listener are attached once
        // per full invalidation rather than on every pass.
        if ((dirtyFlags & 0x80L) != 0) {

            // After each text change, the watcher calls its inverse listener, which writes the
            // text back into the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.signee, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, signeeandroidTextAttrChanged);
            this.solicitarFirma.setOnClickListener(mCallback5);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xccL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.signee, viewModelMailRequestSignee);
        }
        if ((dirtyFlags & 0xffL) != 0) {

            // The button state depends on all three checks, so any stored flag recomputes it.
            this.solicitarFirma.setEnabled(solicitarFirmaEnabled);
        }
        if ((dirtyFlags & 0xacL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, viewModelMailRequestUserName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel.getContrato()
        androidx.lifecycle.MutableLiveData<gim.androidv2.businessentities.ContratosBE> viewModelContrato = null;
        // viewModel.getContrato().getValue().getEmailBlockchain().toString()
        java.lang.String viewModelContratoGetValueEmailBlockchainJavaLangString = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // null != viewModel.getContrato()
        boolean viewModelContratoJavaLangObjectNull = false;
        // viewModel
        gim.androidv2.viewmodels.SolicitudFirmaViewModel viewModel = mViewModel;
        // viewModel.getContrato().getValue()
        gim.androidv2.businessentities.ContratosBE viewModelContratoGetValue = null;
        // null != viewModel.getContrato().getValue()
        boolean viewModelContratoGetValueJavaLangObjectNull = false;
        // null != viewModelContratoGetValue.getEmailBlockchain()
        boolean viewModelContratoGetValueEmailBlockchainJavaLangObjectNull = false;
        // viewModelContratoGetValue.getEmailBlockchain()
        java.lang.String viewModelContratoGetValueEmailBlockchain = null;



        // sourceId is not checked because mCallback5 is the only callback. The chain from the view
        // model down to the e-mail is read live at click time, not taken from the last bound
        // values.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelContrato = viewModel.getContrato();

            viewModelContratoJavaLangObjectNull = (viewModelContrato) != (null);
            if (viewModelContratoJavaLangObjectNull) {


                viewModelContratoGetValue = viewModelContrato.getValue();

                viewModelContratoGetValueJavaLangObjectNull = (viewModelContratoGetValue) != (null);
                if (viewModelContratoGetValueJavaLangObjectNull) {


                    viewModelContratoGetValueEmailBlockchain = viewModelContratoGetValue.getEmailBlockchain();

                    viewModelContratoGetValueEmailBlockchainJavaLangObjectNull = (viewModelContratoGetValueEmailBlockchain) != (null);
                    // A null anywhere along the chain ends the click with no request made.
                    if (viewModelContratoGetValueEmailBlockchainJavaLangObjectNull) {




                        viewModelContratoGetValueEmailBlockchainJavaLangString = viewModelContratoGetValueEmailBlockchain.toString();

                        // Only the clicked view and the e-mail are passed. The signee and user
                        // name are not passed here; they sit in the mailRequest object that the
                        // inverse listeners fill.
                        viewModel.requestMailSignature(callbackArg_0, viewModelContratoGetValueEmailBlockchainJavaLangString);
                    }
                }
            }
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mailandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after each edit of the mail field. The text is copied into the current contract
        // object when the view model, contrato and its value are all non-null, and is dropped
        // otherwise.
        @Override
        public void onChange() {
            // Inverse of viewModel.contrato.emailBlockchain
            //         is viewModel.getContrato().getValue().setEmailBlockchain((java.lang.String) callbackArg_0)
            gim.androidv2.businessentities.ContratosBE viewModelContratoGetValue = null;
            gim.androidv2.viewmodels.SolicitudFirmaViewModel viewModel = mViewModel;
            java.lang.String viewModelContratoGetValueEmailBlockchainJavaLangString = null;
            androidx.lifecycle.MutableLiveData<gim.androidv2.businessentities.ContratosBE> viewModelContrato = null;
            boolean viewModelContratoGetValueJavaLangObjectNull = false;
            boolean viewModelContratoJavaLangObjectNull = false;
            boolean viewModelJavaLangObjectNull = false;



            viewModelContratoGetValueEmailBlockchainJavaLangString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mail);

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelContrato = viewModel.getContrato();

                viewModelContratoJavaLangObjectNull = (viewModelContrato) != (null);
                if (viewModelContratoJavaLangObjectNull) {


                    viewModelContratoGetValue = viewModelContrato.getValue();

                    viewModelContratoGetValueJavaLangObjectNull = (viewModelContratoGetValue) != (null);
                    if (viewModelContratoGetValueJavaLangObjectNull) {




                        // This writes into the object held by the LiveData without setting the
                        // LiveData again. Only an emailBlockchain notification from the contract
                        // object itself, if it sends one, would mark flag 0x10.
                        viewModelContratoGetValue.setEmailBlockchain(((java.lang.String) (viewModelContratoGetValueEmailBlockchainJavaLangString)));
                    }
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener signeeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the signee field into mailRequest; nothing is stored while the view model or its
        // mailRequest is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.mailRequest.signee
            //         is viewModel.getMailRequest().setSignee((java.lang.String) callbackArg_0)
            gim.androidv2.viewmodels.SolicitudFirmaViewModel viewModel = mViewModel;
            java.lang.String viewModelMailRequestSigneeJavaLangString = null;
            gim.androidv2.businessentities.blockchain_api.MailSignatureRequest viewModelMailRequest = null;
            boolean viewModelMailRequestSigneeJavaLangObjectNull = false;
            boolean viewModelJavaLangObjectNull = false;



            viewModelMailRequestSigneeJavaLangString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(signee);

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMailRequest = viewModel.getMailRequest();

                viewModelMailRequestSigneeJavaLangObjectNull = (viewModelMailRequest) != (null);
                if (viewModelMailRequestSigneeJavaLangObjectNull) {




                    // A signee notification from mailRequest, if sent, sets 0x40, which reruns the
                    // button check. setText then finds that the field already holds that text.
                    viewModelMailRequest.setSignee(((java.lang.String) (viewModelMailRequestSigneeJavaLangString)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener userNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the user-name field into mailRequest under the same null rules as the signee
        // listener.
        @Override
        public void onChange() {
            // Inverse of viewModel.mailRequest.userName
            //         is viewModel.getMailRequest().setUserName((java.lang.String) callbackArg_0)
            gim.androidv2.viewmodels.SolicitudFirmaViewModel viewModel = mViewModel;
            java.lang.String viewModelMailRequestUserNameJavaLangString = null;
            boolean viewModelJavaLangObjectNull = false;
            gim.androidv2.businessentities.blockchain_api.MailSignatureRequest viewModelMailRequest = null;
            boolean viewModelMailRequestUserNameJavaLangObjectNull = false;



            viewModelMailRequestUserNameJavaLangString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userName);

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMailRequest = viewModel.getMailRequest();

                viewModelMailRequestUserNameJavaLangObjectNull = (viewModelMailRequest) != (null);
                if (viewModelMailRequestUserNameJavaLangObjectNull) {




                    viewModelMailRequest.setUserName(((java.lang.String) (viewModelMailRequestUserNameJavaLangString)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.contrato.value
        flag 1 (0x2L): viewModel.contrato
        flag 2 (0x4L): viewModel.mailRequest
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): viewModel.contrato.value.emailBlockchain
        flag 5 (0x20L): viewModel.mailRequest.userName
        flag 6 (0x40L): viewModel.mailRequest.signee
        flag 7 (0x80L): null
        flag 8 (0x100L): viewModel.contrato.value.emailBlockchain is empty
        flag 9 (0x200L): viewModel.contrato.value.emailBlockchain is not empty
        flag 10 (0x400L): emailBlockchain or viewModel.mailRequest.signee is empty
        flag 11 (0x800L): emailBlockchain and viewModel.mailRequest.signee are not empty
    flag mapping end*/
}
