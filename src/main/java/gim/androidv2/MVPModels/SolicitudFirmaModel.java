/*
 * Looks up contracts and state ids through business-logic classes. It passes SMS and mail
 * signature requests to the blockchain API helper with RxJava callbacks. It also calls SOAP
 * services that change maintenance state or record the outcome of a signing. Each SOAP method
 * wraps the response in a WSResult, reading a success flag at property index 0 and a message at
 * index 1. On an exception it logs the error and sets a binding-error string resource as the
 * message. The Rx methods only forward their arguments, so threading and delivery follow the
 * helper.
 */
package gim.androidv2.MVPModels;

import gim.androidv2.R;
import gim.androidv2.business_logic.ContratosBL;
import gim.androidv2.business_logic.EstadoOT_BL;
import gim.androidv2.businessentities.ContratosBE;
import gim.androidv2.businessentities.blockchain_api.MailSignatureRequest;
import gim.androidv2.businessentities.blockchain_api.SignatureResponse;
import gim.androidv2.businessentities.blockchain_api.SignatureResult;
import gim.androidv2.businessentities.blockchain_api.SmsSignatrueRequestSigneeInfo;
import gim.androidv2.businessentities.blockchain_api.SmsSignatureRequest;
import gim.androidv2.businessentities.blockchain_api.SmsSignatureSuccessResponse;
import gim.androidv2.external_apis.BlockchainAPIInteractionFunctions;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.WSResult;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class SolicitudFirmaModel {
    /**
     * Index of the success flag among the SOAP response properties. ERROR_MSSG, 1, is the index of
     * the message.
     */
    private final int RESULT = 0;
    private final int ERROR_MSSG = 1;

    public ContratosBE getContrato(int idContrato) {
        return ContratosBL.getContratoById(idContrato);
    }

    public int getIdEstadoByAccion(int idAccion) {
        return EstadoOT_BL.getIdByAccionAsociada(idAccion);
    }

    /**
     * onSubscribed receives the Disposable, so the caller can cancel the pending request. The
     * other arguments are forwarded as given.
     */
    public void requestSmsCode(List<Integer> maintenances,
                               SmsSignatrueRequestSigneeInfo signeeInfo,
                               Consumer<SmsSignatureSuccessResponse> onSuccess,
                               Consumer<Disposable> onSubscribed,
                               Consumer<Throwable> onError) {
        BlockchainAPIInteractionFunctions.requestSmsCode(maintenances, signeeInfo, onSuccess, onSubscribed, onError);
    }

    public void requestSignatureByMail(List<Integer> maintenances,
                                       MailSignatureRequest mailSignatureRequest,
                                       Consumer<SignatureResponse> processResult,
                                       Consumer<Throwable> onError,
                                       Consumer<Disposable> disposableSubscription) {
        // The order here puts the error callback before the subscription callback, unlike
        // requestSmsCode.
        BlockchainAPIInteractionFunctions.requestSignatureByMail(maintenances, mailSignatureRequest, processResult, onError, disposableSubscription);
    }

    public void requestSignatureBySMS(SmsSignatureRequest smsSignatureRequest,
                                      Consumer<SignatureResult> processResult,
                                      Consumer<Throwable> onError,
                                      Consumer<Disposable> disposableSubscription) {
        BlockchainAPIInteractionFunctions.requestSignatureBySMS(smsSignatureRequest, processResult, onError, disposableSubscription);
    }

    /**
     * Invoca el método de WebService que actualiza el estado
     * de los mantenimientos a guardar. Devuelve un resultado
     * indicando si la acción pudo completarse con éxito o no.
     *
     * @param idMaintenances los id de los mantenimiento a los
     *                       que se les cambiará el estado.
     * @param idNewState     el id del nuevo estado.
     * @return objeto que indica el resultado de la operación.
     */
    public WSResult updateMaintenancesState(List<Integer> idMaintenances, int idNewState) {
        WSResult wsResult = new WSResult();
        try {
            SoapObject response = WSManager.updateMaintenancesState(idMaintenances, idNewState);
            // Boolean.parseBoolean gives true only for the text "true" in any letter case, so any
            // other value, for example "1", counts as failure. A null response throws and falls to
            // the catch.
            wsResult.setResult(Boolean.parseBoolean(response.getProperty(RESULT).toString()));
            // On success a fixed Spanish text is used. Otherwise the message at index 1 is read
            // through safeSoapObjectGetValue.
            wsResult.setResultMessage(wsResult.isSuccessful()? "Mantenimientos actualizados." : FunctionsUtil.safeSoapObjectGetValue(response, ERROR_MSSG));
        } catch (Exception ex) {
            FunctionsUtil.generateExceptionLog(ex);
            wsResult.setResultMessage(R.string.str_error_binding_data);
            // Forces the flag to false when it is not already true. If the exception is thrown
            // after a true result was set, the true result stays.
            if(!wsResult.isSuccessful())
                wsResult.setResult(false);
        }
        return wsResult;
    }

    public WSResult smsSignatureRequestCompletion(String blockchainRes, List<Integer> idsSignedMaint, List<Integer> idsUnsignedMaint, String reasonOfNonSignature, String trackingCode) {
        // The service call is evaluated before processRequestCompletionResult's try block, so an
        // exception from the call itself reaches the caller instead of being logged.
        return processRequestCompletionResult(WSManager.smsSignatureRequestCompletion(blockchainRes, idsSignedMaint, idsUnsignedMaint, reasonOfNonSignature, trackingCode));
    }

    public WSResult mailSignatureRequestCompletion(List<Integer> idsSignedMaint, List<Integer> idsUnsignedMaint, String jsonData, String reasonOfNonSignature, String trackingCode) {
        return processRequestCompletionResult(WSManager.mailSignatureRequestCompletion(idsSignedMaint, idsUnsignedMaint, jsonData, reasonOfNonSignature, trackingCode));
    }

    private WSResult processRequestCompletionResult(SoapObject response) {
        WSResult wsResult = new WSResult();
        try {
            // Both values are read through the safe helpers, so the message at index 1 is set
            // whether or not the request succeeded, unlike updateMaintenancesState.
            wsResult.setResult(FunctionsUtil.safeSoapObjectGetBooleanValue(response, RESULT));
            wsResult.setResultMessage(FunctionsUtil.safeSoapObjectGetValue(response, ERROR_MSSG));
        } catch (Exception ex) {
            FunctionsUtil.generateExceptionLog(ex);
            wsResult.setResultMessage(R.string.str_error_binding_data);
            if(!wsResult.isSuccessful())
                wsResult.setResult(false);
        }
        return wsResult;
    }

    /**
     * Follows updateMaintenancesState: it parses the flag at index 0, uses a fixed text on
     * success, and otherwise reads the message at index 1.
     */
    public WSResult setMaintenancesAsNonValidated(List<Integer> idMaintenances){
        WSResult wsResult = new WSResult();
        try {
            SoapObject response = WSManager.setMaintenancesAsNonValidated(idMaintenances);
            wsResult.setResult(Boolean.parseBoolean(response.getProperty(RESULT).toString()));
            wsResult.setResultMessage(wsResult.isSuccessful()? "Mantenimientos actualizados." : FunctionsUtil.safeSoapObjectGetValue(response, ERROR_MSSG));
        } catch (Exception ex) {
            FunctionsUtil.generateExceptionLog(ex);
            wsResult.setResultMessage(R.string.str_error_binding_data);
            if(!wsResult.isSuccessful())
                wsResult.setResult(false);
        }
        return wsResult;
    }
}
