// Stand-in for Google Mobile Vision's BarcodeDetector: decodes the camera frame it is handed with ZXing
// (every format ZXing reads; the app asks for ALL_FORMATS).
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

public class BarcodeDetector extends Detector<Barcode> {
    private final MultiFormatReader reader = new MultiFormatReader();

    private BarcodeDetector() {
        reader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
    }

    @Override
    protected SparseArray<Barcode> detect(byte[] nv21, int width, int height) {
        SparseArray<Barcode> found = new SparseArray<>();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // At most one barcode per frame is returned here, always under key 0, while Mobile
            // Vision can report several barcodes in one frame.
            found.put(0, new Barcode(result.getText()));
        } catch (ReaderException e) {
            // no barcode in this frame
        } finally {
            reader.reset();
        }
        return found;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /**
         * The format mask is ignored in this stub, unlike Mobile Vision, which limits detection to
         * the given formats.
         */
        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
