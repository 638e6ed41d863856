// Stand-in for Google Play services' tasks.OnSuccessListener: receives the result of a successful Task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
