/* Stand-in for Google Play services Tasks (not served here): a task that completes once and runs its listeners on completion. */
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public abstract class Task<T> {
    public abstract boolean isComplete();
    public abstract boolean isSuccessful();
    public abstract boolean isCanceled();
    public abstract T getResult();
    public abstract Exception getException();
    public abstract Task<T> addOnCompleteListener(OnCompleteListener<T> listener);
    public abstract Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener);
    public abstract <R> Task<R> continueWithTask(Continuation<T, Task<R>> continuation);
}
