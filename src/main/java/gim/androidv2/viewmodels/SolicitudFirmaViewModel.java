/*
 * Carries the maintenance IDs and numbers parsed from the Bundle through the signature flow and
 * reports each end result to the UI. Each request method hands the model a success consumer plus
 * the shared onSubscribe and onError consumers. The success consumer then runs a follow-up model
 * call on the io scheduler; the signature, postpone and error paths wrap it as LiveData attached
 * to finalState as a one-shot source. getFragment and getFinalState create the LiveData that these
 * callbacks write to, so the view must call them before it starts any request. requestCode has to
 * succeed before requestSmsSignature, because it stores the signature id in smsRequest.
 */
package gim.androidv2.viewmodels;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gim.androidv2.MVPModels.SolicitudFirmaModel;
import gim.androidv2.R;
import gim.androidv2.businessentities.ContratosBE;
import gim.androidv2.businessentities.blockchain_api.MailSignatureRequest;
import gim.androidv2.businessentities.blockchain_api.SignatureResponse;
import gim.androidv2.businessentities.blockchain_api.SignatureResult;
import gim.androidv2.businessentities.blockchain_api.SmsSignatrueRequestSigneeInfo;
import gim.androidv2.businessentities.blockchain_api.SmsSignatureRequest;
import gim.androidv2.businessentities.blockchain_api.SmsSignatureSuccessResponse;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.fragments.SolicitarFirmaPorMail;
import gim.androidv2.fragments.SolicitarFirmaPorSmsEnviarCodigo;
import gim.androidv2.fragments.SolicitarFirmaPorSmsSolicitarCodigo;
import gim.androidv2.interfaces.OnMessageDialogClosed;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.WSResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the signature request for the maintenances whose IDs come in the Bundle, either by SMS
 * code or by mail. Every outcome, success or failure, ends up as one WSResult in finalState.
 * progressBar turns true when a request starts and false when its last step ends.
 */
public class SolicitudFirmaViewModel extends ViewModel {

        /**
         * Fragment the view shows for the current step; requestCode and navigationListener replace
         * it.
         */
        protected MutableLiveData<Fragment> mFragment;
        protected MutableLiveData<ContratosBE> mContrato;
        /**
         * Each request adds a temporary source here and removes it after its first value, so one
         * request's result is delivered once and the next request can attach its own.
         */
        protected MediatorLiveData<WSResult> finalState;
        protected MutableLiveData<Boolean> progressBar;

        /**
         * The getters hand these objects out and the request methods read them at send time, so
         * the view fills them in place before it calls a request method.
         */
        protected MailSignatureRequest mailRequest;
        protected SmsSignatureRequest smsRequest;
        protected SmsSignatrueRequestSigneeInfo signeeInfo;

        protected SolicitudFirmaModel mModel;
        protected Bundle mData;

        /**
         * Parsed from JSON in the constructor; every model call in the flow acts on this same
         * list, and the numbers list goes with it into both completion calls.
         */
        protected List<Integer> maintenancesToSignIDs;
        protected List<Integer> maintenancesToSignNumbers;

        public SolicitudFirmaViewModel(@NonNull Bundle data) {
            progressBar = new MutableLiveData<>();
            mailRequest = new MailSignatureRequest();
            smsRequest = new SmsSignatureRequest();
            signeeInfo = new SmsSignatrueRequestSigneeInfo();
            mData = data;
            mModel = new SolicitudFirmaModel();
            String ids = mData.getString(MANTENTable.DATABASE_TABLE, "");
            String numbers = mData.getString("NMANTEN", "");
            // Both lists arrive as JSON arrays of integers
            maintenancesToSignIDs = new Gson().fromJson(ids, new TypeToken<ArrayList<Integer>>() {
            }.getType());
            maintenancesToSignNumbers = new Gson().fromJson(numbers, new TypeToken<ArrayList<Integer>>() {
            }.getType());
        }

        public MailSignatureRequest getMailRequest() {
            return mailRequest;
        }

        public SmsSignatureRequest getSmsRequest() {
            return smsRequest;
        }

        public SmsSignatrueRequestSigneeInfo getSigneeInfo() {
            return signeeInfo;
        }

        /**
         * Loads the contract once, on the calling thread, from the Bundle's ID (0 when absent);
         * later calls return the same LiveData without reloading it.
         */
        public MutableLiveData<ContratosBE> getContrato() {
            if (mContrato == null) {
                int contratoID = mData.getInt("ID", 0);

                mContrato = new MutableLiveData<>();
                mContrato.setValue(mModel.getContrato(contratoID));

            }
            return mContrato;
        }

        /**
         * Starts on the SMS code-request step; the value is set only when the LiveData is first
         * created, so a recreated view keeps the step it had reached.
         */
        public MutableLiveData<Fragment> getFragment() {
            if (mFragment == null) {
                mFragment = new MutableLiveData<>();
                mFragment.setValue(SolicitarFirmaPorSmsSolicitarCodigo.newInstance());
            }
            return mFragment;
        }

        public MediatorLiveData<WSResult> getFinalState() {
            if (finalState == null) finalState = new MediatorLiveData<>();
            return finalState;
        }

        public MutableLiveData<Boolean> getProgressBar() {
            return progressBar;
        }

        public BottomNavigationView.OnNavigationItemSelectedListener getNavigationListener() {
            return navigationListener;
        }

        public OnMessageDialogClosed getPostponeListener() {
            return postponeListener;
        }

        /**
         * The menu is shown when the ActMantenAplazados flag is missing from the Bundle.
         */
        public boolean getMenuVisibility() {
            return mData.getBoolean("ActMantenAplazados", true);
        }

        /**
         * First step of the SMS flow: the model sends the code request, and on success the
         * maintenances move to the state the model returns for action 8 before the view advances.
         * A failed remote call goes to onError instead.
         */
        public void requestCode(View view) {

            Consumer<SmsSignatureSuccessResponse> consumer = new Consumer<SmsSignatureSuccessResponse>() {
                @Override
                public void accept(SmsSignatureSuccessResponse smsSignatureSuccessResponse) {
                    // Subscribed directly rather than through LiveData, so its outcome reaches the
                    // user by the fragment swap or a message, not through finalState.
                    Single.fromCallable(() -> mModel.updateMaintenancesState(maintenancesToSignIDs, mModel.getIdEstadoByAccion(8)))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSuccess(r -> {
                                if (r.isSuccessful()) {
                                    r.addToTheBeginningOfResultMessage("Firma solicitada correctamente.");
                                    // Moves to the code-entry step with the combined message. The
                                    // signature id is stored only on this branch, so after a
                                    // failed state update smsRequest has no id for
                                    // requestSmsSignature.
                                    mFragment.setValue(SolicitarFirmaPorSmsEnviarCodigo.newInstance(r.getResultMessage()));
                                    smsRequest.setSignatureId(smsSignatureSuccessResponse.getSignatureId());
                                } else {
                                    FunctionsUtil.showMessage(r.getResultMessage());
                                }
                            })
                            .doOnError(e -> {
                                FunctionsUtil.generateExceptionLog(e.getMessage());
                                FunctionsUtil.showMessage("No se ha podido solicitar la firma. Compruebe su conexión, sino póngase en contacto con el departamento técnico de GIM.");
                            })
                            .doAfterTerminate(() -> progressBar.postValue(false))
                            .subscribe();
                }
            };

            mModel.requestSmsCode(maintenancesToSignIDs, signeeInfo, consumer, onSubscribe, onError);
        }

        /**
         * Sends smsRequest, whose signature id came from requestCode. When it succeeds, the model
         * completes the maintenances with the returned anchor id, the signee's name and the code
         * the user typed.
         */
        public void requestSmsSignature(View view, String code) {

            Consumer<SignatureResult> consumer = new Consumer<SignatureResult>() {
                @Override
                public void accept(final SignatureResult signatureResult) {

                    // LiveDataReactiveStreams subscribes only while the LiveData is active, so
                    // this work starts once finalState, observing it through addSource, has an
                    // active observer.
                    LiveData<WSResult> flowable = LiveDataReactiveStreams.fromPublisher(
                            Single.fromCallable(() -> mModel.smsSignatureRequestCompletion(signatureResult.getAnchorId(),
                                    maintenancesToSignIDs, maintenancesToSignNumbers, signeeInfo.getName(), code))
                                    .subscribeOn(Schedulers.io()) // "work" on io thread
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnError(e -> FunctionsUtil.generateExceptionLog(e.getMessage()))
                                    .onErrorReturnItem(new WSResult("Sin embargo, No se pudo actualizar el estado de los mantenimientos ni procesar su cierre técnico.", true))
                                    .doAfterTerminate(() -> progressBar.postValue(false))
                                    .toFlowable());

                    finalState.addSource(flowable, result -> {
                        result.addToTheBeginningOfResultMessage("Firma realizada correctamente.");
                        // Forces success whatever the completion or its fallback carried.
                        result.setResult(true);
                        finalState.setValue(result);
                        // Removing the source after its first value stops the mediator from
                        // observing it again, so the completion is not rerun when finalState
                        // becomes active later.
                        finalState.removeSource(flowable);
                    });
                }
            };

            mModel.requestSignatureBySMS(smsRequest, consumer, onError, onSubscribe);
        }

        /**
         * Mail variant with no code exchange: the model sends mailRequest, and the completion gets
         * the signee from it and the signing URL from the response. Unlike the SMS path, the
         * success prefix is added only when the completion itself succeeds, and a failed
         * completion gives an error result.
         */
        public void requestMailSignature(View view, String code) {

            Consumer<SignatureResponse> consumer = new Consumer<SignatureResponse>() {
                @Override
                public void accept(SignatureResponse signatureResponse) {
                    LiveData<WSResult> flowable = LiveDataReactiveStreams.fromPublisher(
                            Single.fromCallable(() -> mModel.mailSignatureRequestCompletion(maintenancesToSignIDs,
                                    maintenancesToSignNumbers, mailRequest.getSignee(),
                                    code, signatureResponse.getUrl()))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnError(e -> FunctionsUtil.generateExceptionLog(e.getMessage()))
                                    .onErrorReturnItem(new WSResult("Error durante la solicitud de firma por mail.", false))
                                    .doAfterTerminate(() -> progressBar.postValue(false)).toFlowable());

                    finalState.addSource(flowable, result -> {
                        if (result.isSuccessful())
                            result.addToTheBeginningOfResultMessage("Firma solicitada correctamente.");
                        finalState.setValue(result);
                        finalState.removeSource(flowable);
                    });
                }
            };

            mModel.requestSignatureByMail(maintenancesToSignIDs, mailRequest, consumer, onError, onSubscribe);
        }

        /**
         * Failure handler shared by the remote calls: it marks the maintenances as not validated,
         * then reports a failure with the error text in front, whatever that local update
         * returned.
         */
        protected final Consumer<Throwable> onError = e -> {
            LiveData<WSResult> flowableError = LiveDataReactiveStreams.fromPublisher(
                    Single.fromCallable(() -> mModel.setMaintenancesAsNonValidated(maintenancesToSignIDs))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(e1 -> FunctionsUtil.generateExceptionLog(e1.getMessage()))
                            .doAfterTerminate(() -> progressBar.postValue(false)).toFlowable());

            finalState.addSource(flowableError, result -> {
                result.addToTheBeginningOfResultMessage("Error: No se ha podido realizar la firma. Intente de nuevo o póngase en contacto con el departamento técnico de GIM.");
                result.setResult(false);
                finalState.setValue(result);
                finalState.removeSource(flowableError);
            });
        };

        /**
         * Passed to the model's calls so the spinner appears as soon as a remote request is
         * subscribed.
         */
        protected final Consumer<Disposable> onSubscribe = disposable -> progressBar.postValue(true);

        /**
         * Runs when the postpone dialog closes and moves the maintenances to the state the model
         * returns for action 10. It does not go through the model's onSubscribe, so it shows the
         * spinner itself, and finalState receives its result unchanged.
         */
        protected final OnMessageDialogClosed postponeListener = () -> {
            LiveData<WSResult> flowable =
                    LiveDataReactiveStreams.fromPublisher(Single.fromCallable(() -> mModel.updateMaintenancesState(maintenancesToSignIDs,
                            mModel.getIdEstadoByAccion(10)))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> progressBar.postValue(true))
                            .doOnError(e -> FunctionsUtil.generateExceptionLog(e.getMessage()))
                            .onErrorReturnItem(new WSResult("No se pudo aplazar los mantenimientos.", false))
                            .doAfterTerminate(() -> progressBar.postValue(false)).toFlowable());

            finalState.addSource(flowable, result -> {
                finalState.setValue(result);
                finalState.removeSource(flowable);
            });
        };

        /**
         * Swaps the step fragment for the SMS or mail item; returning true lets the tapped item
         * show as selected.
         */
        protected BottomNavigationView.OnNavigationItemSelectedListener navigationListener = item -> {
            if (item.getItemId() == R.id.sms) mFragment.setValue(SolicitarFirmaPorSmsSolicitarCodigo.newInstance());

            if (item.getItemId() == R.id.mail) mFragment.setValue(SolicitarFirmaPorMail.newInstance());

            return true;
        };
    }
