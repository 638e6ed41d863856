// Stand-in for Google Play services' tasks.Task: the already finished outcome of a call (a result, or a
// failure); success and completion listeners are called later on the main thread, as Play services does.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final boolean successful;
    private final TResult result;

    private Task(boolean successful, TResult result) {
        this.successful = successful;
        this.result = result;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(true, result);
    }

    public static <T> Task<T> forFailure() {
        return new Task<>(false, null);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (successful) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
