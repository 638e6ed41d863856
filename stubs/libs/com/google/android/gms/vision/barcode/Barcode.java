// Stand-in for Google Mobile Vision's Barcode: one decoded barcode (its text as displayValue).
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int ALL_FORMATS = 0;

    public String displayValue;

    Barcode(String displayValue) {
        this.displayValue = displayValue;
    }
}
