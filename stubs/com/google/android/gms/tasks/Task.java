/*
 * Stand-in for Play Services Tasks, as the in-memory database stand-in returns it: a write to that
 * tree has already succeeded, and a listener is told so later, on the main thread.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    /** Whether the work succeeded. */
    public boolean isSuccessful() {
        return true;
    }
}
