/*
 * Runs the signature flows as RxJava chains: network and report work run on the io scheduler, and
 * results reach the caller's consumers on the Android main thread. login stores a token in
 * BlockchainAPIClient.API_ACCESS_TOKEN. Until its success handler has run, any service built by
 * the other methods carries no bearer header. SMS signing takes two calls: requestSmsCode sends
 * the work-order report and asks for a one-time code, then requestSignatureBySMS submits it and
 * fetches the signing URL. The static mBlockchainAPI is replaced on each call and read by the
 * chain lambdas only when they run, so overlapping flows share the newest instance.
 */
package gim.androidv2.external_apis;

import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.blockchain_api.AuthenticationRequest;
import gim.androidv2.businessentities.blockchain_api.MailSignatureRequest;
import gim.androidv2.businessentities.blockchain_api.SignatureRequestHashObject;
import gim.androidv2.businessentities.blockchain_api.SignatureResponse;
import gim.androidv2.businessentities.blockchain_api.SignatureResult;
import gim.androidv2.businessentities.blockchain_api.SmsSignatrueRequestSigneeInfo;
import gim.androidv2.businessentities.blockchain_api.SmsSignatureRequest;
import gim.androidv2.businessentities.blockchain_api.SmsSignatureSuccessResponse;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.Report;
import gim.androidv2.util.WSResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class BlockchainAPIInteractionFunctions {

    //CALLERS
    protected static BlockchainAPIInterface mBlockchainAPI;

    private static final String FAILURE_CODE = "0001";
    private static final String SUCCESS_CODE = "0002";

    //Method responsible to do login and store the token
    public static void login(Consumer<Throwable> error) {
        try {
            AuthenticationRequest req = new AuthenticationRequest();
            // This local variable shadows the static field, so login leaves the shared service
            // untouched.
            BlockchainAPIInterface mBlockchainAPI = BlockchainAPIClient.getApiService();
            mBlockchainAPI.login(req)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(result -> FunctionsUtil.generateInfoLog(result.toString()))
                    .subscribe(success -> BlockchainAPIClient.API_ACCESS_TOKEN = success.getToken(), error);
        } catch (Exception ex) {
            // Only exceptions thrown while assembling the chain land here. Request failures reach
            // the error consumer.
            FunctionsUtil.generateExceptionLog(ex);
        }
    }

    public static void requestSmsCode(List<Integer> selectedWOs,
                                      SmsSignatrueRequestSigneeInfo reqInfo,
                                      Consumer<SmsSignatureSuccessResponse> success,
                                      Consumer<Disposable> subscribe,
                                      Consumer<Throwable> error) {
        try {
            mBlockchainAPI = BlockchainAPIClient.getApiService();
            // fromCallable defers the blocking report generation to the io thread. If
            // generateReport returns null, RxJava 3 emits a NullPointerException, which reaches
            // error.
            Single.fromCallable(() -> generateReport(selectedWOs))
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(subscribe).flatMap(report -> mBlockchainAPI.sendHashCodeToSignBySMS(new SignatureRequestHashObject(report)))
                    .flatMap(response -> mBlockchainAPI.requestSMSCode(reqInfo.setSignatureId(response.getSignatureId())))
                    .doOnError(err -> FunctionsUtil.generateExceptionLog(err.getMessage()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(success, error);
        } catch (Exception ex) {
            FunctionsUtil.generateExceptionLog(ex);
        }
    }

    public static void requestSignatureBySMS(SmsSignatureRequest req,
                                             Consumer<SignatureResult> success,
                                             Consumer<Throwable> error,
                                             Consumer<Disposable> subscribe) {
        mBlockchainAPI = BlockchainAPIClient.getApiService();
        mBlockchainAPI.requestSignatureBySMS(req)
                .flatMap(res -> mBlockchainAPI.sign(res.getUrl()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscribe)
                .doOnError(err -> FunctionsUtil.generateExceptionLog(err.getMessage()))
                .subscribe(success, error);
    }

    /**
     * Blocking SOAP call, so it must run off the main thread, as both callers arrange. It wraps
     * the first data element of a successful result and returns null otherwise.
     */
    protected static Report generateReport(List<Integer> selectedWOs) {
        WSResult result = new GIMManagerBL().generateWorkOrderReport(selectedWOs);
        if (result.isSuccessful())
            return new Report((SoapObject) result.getDataResult().get(0));
        else
            return null;
    }

    public static void requestSignatureByMail(List<Integer> selectedWOs,
                                              MailSignatureRequest mailSignatureReq,
                                              Consumer<SignatureResponse> success,
                                              Consumer<Throwable> error,
                                              Consumer<Disposable> subscribe) {
        mBlockchainAPI = BlockchainAPIClient.getApiService();
        Single.fromCallable(() -> generateReport(selectedWOs))
                .flatMap(report -> mBlockchainAPI.requestSignatureByMail(mailSignatureReq.setReport(report)))
                .doOnError(err -> FunctionsUtil.generateExceptionLog(err.getMessage()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscribe)
                .subscribe(success, error);
    }
}
