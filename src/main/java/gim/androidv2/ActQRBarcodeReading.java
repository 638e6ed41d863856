/*
 * Reads a QR code or barcode through a scanner activity and opens the follow-up screen that
 * matches how the read value is classified. onCreate registers both result launchers, observes the
 * view model, and then launches the scanner. The scanned "SCAN_RESULT" string goes to
 * setQRCodebarRead. The observed data then carries either an error message, which is shown before
 * the activity closes, or a result code from 1 to 4 that picks one of the four launch methods.
 * Every follow-up screen goes through requestFinishResultLauncher, so this activity closes when
 * that screen returns RESULT_CANCELED.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.presenters.NFCMenuPresenter;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.QRBarcodeReadingViewModel;

public class ActQRBarcodeReading extends AppCompatActivity {

    public static final String EXTRA_CODIGO = "CODIGO";
    public static final String EXTRA_OPTION = "OPTION";
    public static final String NFC_TAG_VALUE = "NFC_TAG_VALUE";

    ActivityResultLauncher<Intent> requestQRCodebarResultLauncher,
                                    requestFinishResultLauncher;
    private QRBarcodeReadingViewModel QRBarcodeReadingViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_lectura_q_r_c_b);
        // Launchers must be registered during onCreate, before the activity starts; the scanner
        // launch at the end of onCreate relies on this call having run first.
        requestResultLauncher();

        QRBarcodeReadingViewModel = new ViewModelProvider(this).get(QRBarcodeReadingViewModel.class);
        QRBarcodeReadingViewModel.getErrorMsgData().observe(this, msg -> {
            // A null or empty message is ignored, so only a real error closes the activity.
            if(msg != null && !msg.equals("")) {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                finish();
            }
        });

        QRBarcodeReadingViewModel.getResultMsgData().observe(this, msg -> {
            // Codes outside 1 to 4 match no case and leave the activity open with nothing
            // launched.
            if(msg > 0) {
                switch (msg) {
                    case 1:
                        setAssignedESMOptions(); break;
                    case 2:
                        setPresenceControl(); break;
                    case 3:
                        setAssignedEsmArea(); break;
                    case 4:
                        setNothingAssigned(); break;
                }
            }
        });

        Intent scannerIntent = FunctionsUtil.openBarcodeQRScanner(this);
        requestQRCodebarResultLauncher.launch(scannerIntent);
    }

    private void requestResultLauncher(){
        requestQRCodebarResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result ->{
                    // A RESULT_OK without data does nothing and leaves this screen open.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (result.getData() != null) {
                            String qrCodebarRead = result.getData().getStringExtra("SCAN_RESULT");
                            QRBarcodeReadingViewModel.setQRCodebarRead(qrCodebarRead);
                        }
                    } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                        finish();
                    }
                });

        requestFinishResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Any other result code keeps this activity open after the follow-up screen
                    // closes.
                    if(result.getResultCode() == Activity.RESULT_CANCELED)
                        finish();
                });
    }

    /**
     * Code 1: sends the machine-level counts under MANTENTable.DATABASE_TABLE and "avisos" and two
     * OT lists keyed by localized strings, so the receiver must look them up with the same string
     * resources.
     */
    public void setAssignedESMOptions() {

        Intent intent = new Intent(this, ActMenuListadoAccionesNFC.class);
        intent.putExtra("maquina", QRBarcodeReadingViewModel.getMaquina());
        intent.putExtra(MANTENTable.DATABASE_TABLE, QRBarcodeReadingViewModel.getMantenCountArbol32Maq());
        intent.putExtra("avisos", QRBarcodeReadingViewModel.getNoticeCountArbol32Maq());
        intent.putExtra(getString(R.string.str_lista_mantenimientos_sin_asignar), QRBarcodeReadingViewModel.getNotAssignedOT());
        intent.putExtra(getString(R.string.str_lista_mantenimientos_a_mi_grupo), QRBarcodeReadingViewModel.getAssignedGroupOTs());
        intent.putExtra(ActQRBarcodeReading.EXTRA_OPTION, NFCMenuPresenter.ASSIGNED_ESM);
        intent.putExtra(NFC_TAG_VALUE, QRBarcodeReadingViewModel.getQRCodebarRead());
        requestFinishResultLauncher.launch(intent);
    }

    /**
     * Code 2: the read value is sent twice, under EXTRA_CODIGO and under NFC_TAG_VALUE.
     */
    public void setPresenceControl() {
        Intent nextIntent = new Intent(this, ActControlPresencia.class);
        nextIntent.putExtra(ActQRBarcodeReading.EXTRA_CODIGO, QRBarcodeReadingViewModel.getQRCodebarRead());
        nextIntent.putExtra(ActQRBarcodeReading.EXTRA_OPTION, NFCMenuPresenter.PRESENCE_CONTROL);
        nextIntent.putExtra(NFC_TAG_VALUE, QRBarcodeReadingViewModel.getQRCodebarRead());
        requestFinishResultLauncher.launch(nextIntent);
    }

    /**
     * Code 3: sends the arbol32 value with arbol32-wide counts in place of the machine-level
     * counts, and sends no OT lists.
     */
    public void setAssignedEsmArea() {
        Intent intent = new Intent(this, ActMenuListadoAccionesNFC.class);
        intent.putExtra("maquina", QRBarcodeReadingViewModel.getMaquina());
        intent.putExtra("arbol32", QRBarcodeReadingViewModel.getArbol32());
        intent.putExtra(MANTENTable.DATABASE_TABLE, QRBarcodeReadingViewModel.getMantenCountArbol32());
        intent.putExtra("avisos", QRBarcodeReadingViewModel.getNoticeCountArbol32());
        intent.putExtra(ActQRBarcodeReading.EXTRA_OPTION, NFCMenuPresenter.ASSIGNED_ESM_AREA);
        intent.putExtra(NFC_TAG_VALUE, QRBarcodeReadingViewModel.getQRCodebarRead());
        requestFinishResultLauncher.launch(intent);
    }

    /**
     * Code 4: only the option and the read value are passed on.
     */
    public void setNothingAssigned() {
        Intent intent = new Intent(this, ActMenuListadoAccionesNFC.class);
        intent.putExtra(ActQRBarcodeReading.EXTRA_OPTION, NFCMenuPresenter.NOTHING_ASSIGNED);
        intent.putExtra(NFC_TAG_VALUE, QRBarcodeReadingViewModel.getQRCodebarRead());
        requestFinishResultLauncher.launch(intent);
    }
}
