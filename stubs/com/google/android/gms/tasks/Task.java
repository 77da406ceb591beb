// Stand-in for com.google.android.gms.tasks.Task (play-services-tasks, used by the Firebase stand-ins): complete when made, so each listener runs at once.
package com.google.android.gms.tasks;

public class Task<TResult> {
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
