/*
 * Declares the signature API endpoints for Retrofit; each path is resolved against the base URL
 * chosen by BlockchainAPIClient, and each call yields an RxJava Single. The SMS flow chains
 * sendHashCodeToSignBySMS, requestSMSCode, requestSignatureBySMS and sign, while mail signing uses
 * a single post.
 */
package gim.androidv2.external_apis;

import gim.androidv2.businessentities.blockchain_api.AuthenticationRequest;
import gim.androidv2.businessentities.blockchain_api.BlockchainApiTokenResponse;
import gim.androidv2.businessentities.blockchain_api.MailSignatureRequest;
import gim.androidv2.businessentities.blockchain_api.SignatureRequestHashObject;
import gim.androidv2.businessentities.blockchain_api.SignatureResponse;
import gim.androidv2.businessentities.blockchain_api.SignatureResult;
import gim.androidv2.businessentities.blockchain_api.SmsSignatrueRequestSigneeInfo;
import gim.androidv2.businessentities.blockchain_api.SmsSignatureRequest;
import gim.androidv2.businessentities.blockchain_api.SmsSignatureSuccessResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface BlockchainAPIInterface {
    String LOGIN = "login";
    String MAIL_SIGNATURE_REQUEST = "createSignatureRequestFromExtern";
    String SMS_SIGNATURE_SEND_HASH = "createSignatureRequestFromExternWithPhone";
    String SMS_SIGNATURE_SEND_SMS_CODE = "sendOTPToSing";
    String SMS_SIGNATURE_REQUEST = "signSignatureRequestWithSMS";
    String SIGN = "sign";

    @POST(LOGIN)
    Single<BlockchainApiTokenResponse> login(@Body AuthenticationRequest req);

    /**
     * The response carries the signature id that the code request needs.
     */
    @POST(SMS_SIGNATURE_SEND_HASH)
    Single<SmsSignatureSuccessResponse> sendHashCodeToSignBySMS(@Body SignatureRequestHashObject hashObject);

    @POST(SMS_SIGNATURE_SEND_SMS_CODE)
    Single<SmsSignatureSuccessResponse> requestSMSCode(@Body SmsSignatrueRequestSigneeInfo signeeInfo);

    @POST(SMS_SIGNATURE_REQUEST)
    Single<SignatureResponse> requestSignatureBySMS(@Body SmsSignatureRequest req);

    @GET
    Single<SignatureResult> sign(@Url String url);

    @POST(MAIL_SIGNATURE_REQUEST)
    Single<SignatureResponse> requestSignatureByMail(@Body MailSignatureRequest mailSignatureReq);
}
