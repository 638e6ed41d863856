// Stand-in for Google Mobile Vision's CameraSource: runs the back camera's preview on a SurfaceHolder
// (android.hardware.Camera) and feeds the preview frames to the detector on a worker thread.
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraSource {
    private final Detector<?> detector;
    private final int requestedWidth;
    private final int requestedHeight;
    private final boolean autoFocus;

    private Camera camera;
    private ExecutorService worker;
    private volatile boolean busy;

    private CameraSource(Builder builder) {
        detector = builder.detector;
        requestedWidth = builder.width;
        requestedHeight = builder.height;
        autoFocus = builder.autoFocus;
    }

    public synchronized CameraSource start(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return this;
        }
        Camera cam;
        try {
            cam = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("Could not open the camera", e);
        }
        if (cam == null) {
            throw new IOException("No back camera");
        }
        try {
            Camera.Parameters params = cam.getParameters();
            Camera.Size size = closest(params.getSupportedPreviewSizes());
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (autoFocus && focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            params.setPreviewFormat(ImageFormat.NV21);
            cam.setParameters(params);
            Camera.Size preview = cam.getParameters().getPreviewSize();
            int width = preview.width;
            int height = preview.height;
            ExecutorService frames = Executors.newSingleThreadExecutor();
            cam.setPreviewDisplay(holder);
            cam.setPreviewCallback((data, c) -> {
                // While one frame is being decoded, later frames are dropped here, whereas Mobile
                // Vision's CameraSource keeps the newest pending frame and detects it next.
                if (busy || data == null) {
                    return; // the previous frame is still being decoded: drop this one
                }
                busy = true;
                frames.execute(() -> {
                    try {
                        detector.receiveFrame(data, width, height);
                    } finally {
                        busy = false;
                    }
                });
            });
            cam.startPreview();
            camera = cam;
            worker = frames;
        } catch (IOException | RuntimeException e) {
            cam.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        return this;
    }

    public synchronized void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (worker != null) {
            worker.shutdown();
            worker = null;
        }
    }

    /** Stops the camera and releases the detector. */
    public void release() {
        stop();
        detector.release();
    }

    private Camera.Size closest(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                if (best == null || distance(s) < distance(best)) {
                    best = s;
                }
            }
        }
        return best;
    }

    private int distance(Camera.Size s) {
        return Math.abs(s.width - requestedWidth) + Math.abs(s.height - requestedHeight);
    }

    public static class Builder {
        private final Detector<?> detector;
        private int width = 1024;
        private int height = 768;
        private boolean autoFocus;

        /**
         * The context is ignored in this stub, so no display-rotation lookup happens and frames
         * keep the camera's own orientation.
         */
        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            autoFocus = enabled;
            return this;
        }

        public CameraSource build() {
            return new CameraSource(this);
        }
    }
}
