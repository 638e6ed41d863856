// Stand-in for Google Mobile Vision's Detector: finds items in camera frames and hands each frame's
// detections to its Processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Items found in an NV21 (YUV 4:2:0) frame. */
    protected abstract SparseArray<T> detect(byte[] nv21, int width, int height);

    /** Called by CameraSource (off the main thread) for each preview frame. */
    void receiveFrame(byte[] nv21, int width, int height) {
        SparseArray<T> items = detect(nv21, width, height);
        Processor<T> p = processor;
        if (p != null) {
            p.receiveDetections(new Detections<>(items));
        }
    }

    public void release() {
        Processor<T> p = processor;
        processor = null;
        if (p != null) {
            p.release();
        }
    }

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        void release();
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
