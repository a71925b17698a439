/* Stand-in for Google Play services Tasks (not served here): a task that completes once and runs its listeners on completion. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
