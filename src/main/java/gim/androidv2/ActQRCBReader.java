/*
 * Camera screen that scans barcodes of any format with the Play Services vision detector and
 * returns the first detected value as "SCAN_RESULT" with RESULT_OK. The camera starts once the
 * preview surface exists and the camera permission is held, or later when the permission result is
 * granted. It stops when the surface is destroyed and is released in onDestroy.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import gim.androidv2.databinding.ActivityActQrcbreaderBinding;
import gim.androidv2.util.FunctionsUtil;

import java.io.IOException;

public class ActQRCBReader extends AppCompatActivity {

    private ActivityActQrcbreaderBinding binding;

    private CameraSource cameraSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_act_qrcbreader);

        BarcodeDetector detector = new BarcodeDetector.Builder(getApplicationContext()).setBarcodeFormats(Barcode.ALL_FORMATS).build();

        // The detector is fed frames from this camera source; the preview size is a request, and
        // the camera picks the nearest size it supports.
        cameraSource = new CameraSource.Builder(getApplicationContext(), detector)
                .setRequestedPreviewSize(1600, 1024)
                .setAutoFocusEnabled(true)
                .build();

        Activity activity = this;
        binding.cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Starts only if needsPermissions reports nothing missing; otherwise starting is
                // left to onRequestPermissionsResult.
                if(!FunctionsUtil.needsPermissions(activity, 0, android.Manifest.permission.CAMERA)){
                    startCamera();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                cameraSource.stop();
            }
        });

        detector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // When several codes are in view, only valueAt(0) is returned and the others are
                // dropped.
                if(barcodes.size() > 0){
                    String data = barcodes.valueAt(0).displayValue;
                    Log.i("SCAN_RESULT", data);

                    // Uses the same extra name that ActQRBarcodeReading reads from its scanner
                    // result.
                    Intent result = new Intent().putExtra("SCAN_RESULT", data);
                    setResult(RESULT_OK, result);

                    finish();
                }
            }

            @Override
            public void release() {

            }
        });
    }

    private void startCamera(){
        try {
            cameraSource.start(binding.cameraView.getHolder());
        } catch (IOException e){
            // On failure the error is logged and shown, and the camera stays stopped with no
            // result set.
            Log.e("CAMERA SOURCE", "Camera could not start", e);
            FunctionsUtil.showMessageActivity(String.valueOf(e.getMessage()), this, getString(R.string.str_error));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing in onDestroy frees the camera once the activity is gone; surfaceDestroyed has
        // already stopped it.
        if(cameraSource != null){
            cameraSource.release();
        }
    }

    /**
     * requestCode is not checked, so any permission result reaches this handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted permission request delivers an empty result array
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            startCamera();
        } else {
            FunctionsUtil.showMessageActivity(getString(R.string.no_pudo_registrar_permisos), this, getString(R.string.str_error));
        }
    }
}
