/*
 * Works out what a scanned QR code or barcode refers to and tells the view which screen to open
 * through resultMsg. searchQRCodebarReadData tries four checks in order: a local asset match, a
 * presence-control tag, a server lookup when online, and finally a local Arbol32 match; the first
 * hit decides the result. The lookups store maquina or arbol32 as side effects, and the count
 * getters and assignedESMRespectiveData read those fields, so each is usable only after its
 * matching result. The server and assignment lookups reply through callbacks with posted values,
 * so the result may arrive after setQRCodebarRead returns.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.QRCodebarReadModel;
import gim.androidv2.R;
import gim.androidv2.businessentities.Arbol32BE;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.util.FunctionsUtil;

public class QRBarcodeReadingViewModel extends AndroidViewModel {

    private final QRCodebarReadModel QRCodebarReadModel = new QRCodebarReadModel();
    private String QRCodebarRead;
    private MaquinaBE maquina;
    private Arbol32BE arbol32;
    /**
     * Filled only when assignedESMRespectiveData receives a non-null reply; otherwise they stay 0.
     */
    private int notAssignedOT = 0, assignedGroupOTs = 0;
    private final MutableLiveData<String> errorMsg ;
    private final MutableLiveData<Integer> resultMsg ;//0- ventana lectura
                                                    //1- assignedESMRespectiveActivity
                                                    //2- presenceControlActivity
                                                    //3- selectedESMActivity
                                                    //4- Error QR vagamundo

    public void setQRCodebarRead(String QRCodebarRead) {
        // Setting the code starts the whole lookup at once.
        this.QRCodebarRead = QRCodebarRead;
        searchQRCodebarReadData();
    }

    public String getQRCodebarRead() {
        return this.QRCodebarRead;
    }

    public MaquinaBE getMaquina() {
        return maquina;
    }

    public Arbol32BE getArbol32() {
        return arbol32;
    }

    public int getNotAssignedOT() {
        return notAssignedOT;
    }

    public int getAssignedGroupOTs() {
        return assignedGroupOTs;
    }

    public QRBarcodeReadingViewModel(@NonNull Application application) {
        super(application);
        this.QRCodebarRead = "";
        this.errorMsg = new MutableLiveData<>("");
        this.resultMsg = new MutableLiveData<>(0);
    }

    public MutableLiveData<String> getErrorMsgData(){return errorMsg;}
    public MutableLiveData<Integer> getResultMsgData(){return resultMsg;}

    public void searchQRCodebarReadData() {
        //Se comprueba en primera instancia si existe en las máquinas.
        if (nfcTagBelongsToAsset()){
            // maquina was set by the nfcTagBelongsToAsset call just above.
            assignedESMRespectiveData();
        } else if (nfcTagBelongsToPresenceControl()){
            resultMsg.postValue(2);
        //Comprobamos si el estado es offline
        } else if (FunctionsUtil.isOnline()) {
            // Skipped when offline, so offline a code that is neither a local asset nor a presence
            // tag is checked only against local Arbol32 data.
            checkNFCTagRespectiveServerESM();
        } else {
            checkNfcTagBelongsToArbol32();
        }
    }
    public boolean nfcTagBelongsToAsset(){
        boolean resultado = false;
        maquina = QRCodebarReadModel.getNFCTagRespectiveESM(QRCodebarRead);

        if(maquina !=null){
            resultado = true;
        }
        return resultado;
    }
    public boolean nfcTagBelongsToPresenceControl(){
        return QRCodebarReadModel.nfcTagBelongsToPresenceControl(QRCodebarRead);
    }
    public boolean nfcTagBelongsToArbol32() {
        boolean resultado = false;
        arbol32 = QRCodebarReadModel.getTagRespectiveArbol32(QRCodebarRead);

        if(arbol32!=null){
            resultado = true;
        }
        return resultado;
    }
    public void checkNfcTagBelongsToArbol32(){
        if (nfcTagBelongsToArbol32()) {
            resultMsg.postValue(3);
        }else{
            //mensaje de error->No hay ningún árbol que tenga asociado este código.
            resultMsg.postValue(4);
        }
    }

    public int getMantenCountArbol32() {
        // Requires a prior successful nfcTagBelongsToArbol32; otherwise arbol32 is null.
        return QRCodebarReadModel.getMantenCountArbol32(arbol32.dniacum);
    }
    public int getNoticeCountArbol32() {
        return QRCodebarReadModel.getNoticeCountArbol32(arbol32.dniacum);
    }
    public int getMantenCountArbol32Maq() {
        // Requires maquina to have been set by a successful nfcTagBelongsToAsset.
        return QRCodebarReadModel.getMantenCountArbol32(maquina.dni);
    }
    public int getNoticeCountArbol32Maq() {
        return QRCodebarReadModel.getNoticeCountArbol32(maquina.dni);
    }

    public void checkNFCTagRespectiveServerESM() {
        QRCodebarReadModel.checkNFCTagRespectiveServerESMData(QRCodebarRead,existeItem -> {
            // A server match posts an error asking the user to read the code again instead of a
            // result code; resultMsg keeps its previous value.
            if(existeItem){
                errorMsg.postValue(getApplication().getString(R.string.str_msg_db_selected_read_again));
            } else {
                //Se comprueba si el código pertenece a un árbol
                checkNfcTagBelongsToArbol32();
            }
        });
    }

    public void assignedESMRespectiveData() {
        QRCodebarReadModel.AssignedESMRespectiveData(maquina.dni,assignedESM -> {
            // With a null reply nothing is posted, so the view receives no result code.
            if (assignedESM != null) {
                notAssignedOT = assignedESM.notAssignedOTs;
                assignedGroupOTs = assignedESM.assignedGroupOTs;
                resultMsg.postValue(1);
            }
        });
    }
}
