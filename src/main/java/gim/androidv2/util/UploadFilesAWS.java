/*
 * Uploads local files to an S3 bucket as RxJava streams. transferUtility builds an S3 client from
 * the stored access key, secret key and region, and conEndpoint may point it at another server.
 * uploadMultiple uses that one TransferUtility for every entry of the map, and uploadSingle turns
 * each transfer's listener callbacks into a Completable. Nothing is built or sent until the
 * returned Completable is subscribed.
 */
package gim.androidv2.util;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import gim.androidv2.ValoresGenerales;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.util.Map;

public class UploadFilesAWS {
    /**
     * Single.create defers building the client until subscription, so it reads the credentials,
     * region and endpoint preference current at that time rather than when the method was called.
     */
    Single<TransferUtility> transferUtility(Context context){
        return Single.create(emitter ->
                emitter.onSuccess(TransferUtility.builder()
                        .context(context)
                        .s3Client(conEndpoint(new AmazonS3Client(
                                new BasicAWSCredentials(
                                        ValoresGenerales.options.AWSAccessKey,
                                        ValoresGenerales.options.AWSSecretKey
                                ),
                                FunctionsUtil.getRegionAWS()
                        )))
                        .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                        .build()));
    }

    /**
     * Con el ajuste pref_s3_endpoint (p. ej. http://127.0.0.1:9000) el cliente sube a ese servidor S3,
     * con el bucket en la ruta; vacío, a Amazon S3 de la región configurada.
     */
    static AmazonS3Client conEndpoint(AmazonS3Client s3) {
        // trim() makes a preference holding only spaces count as empty, which keeps the default S3
        // endpoint.
        String endpoint = ValoresGenerales.sharedPrefs.getString("pref_s3_endpoint", "").trim();
        if (!endpoint.isEmpty()) {
            s3.setEndpoint(endpoint);
            // With path-style access the bucket name goes in the URL path instead of the host
            // name.
            s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        return s3;
    }

    /**
     * Each map entry is uploaded with the file as the key and the map value as the S3 object key.
     * flatMapCompletable subscribes to all uploads at once and completes only after every one
     * completes, while the first error ends the whole Completable. An empty map completes right
     * away.
     */
    public Completable uploadMultiple(Map<File, String> files, Context context) {
        return transferUtility(context)
                .flatMapCompletable(transferUtility ->
                        Observable.fromIterable(files.entrySet())
                                .flatMapCompletable(file -> uploadSingle(transferUtility, file.getKey(), file.getValue())));
    }

    /**
     * The upload starts inside Completable.create, so each subscription starts a new transfer into
     * the bucket from ValoresGenerales.options.
     */
    public Completable uploadSingle(TransferUtility transferUtility, File file, String key){
        return Completable.create(emitter ->
                transferUtility.upload(ValoresGenerales.options.AWSBucket,key, file)
                        .setTransferListener(new TransferListener(){
                            @Override
                            public void onStateChanged(int id, TransferState state) {
                                // Only the COMPLETED state completes the emitter. Errors reach it
                                // only through onError.
                                if(TransferState.COMPLETED.equals(state)){
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                            }

                            @Override
                            public void onError(int id, Exception ex) {
                                emitter.onError(ex);
                            }
                        }));
    }
}
