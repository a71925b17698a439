/* Stand-in for Google Play services Tasks (not served here): a task that completes once and runs its listeners on completion. */
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A task completed once by setResult or setException, which runs the listeners waiting at that
 * moment.
 */
public class TaskCompletionSource<T> {
    private final Impl task = new Impl();

    public Task<T> getTask() { return task; }

    public void setResult(T result) { task.complete(result, null); }

    public void setException(Exception e) { task.complete(null, e); }

    private final class Impl extends Task<T> {
        private boolean complete;
        private T result;
        private Exception exception;
        private final List<Runnable> pending = new ArrayList<>();

        synchronized void complete(T r, Exception e) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = r;
            exception = e;
            for (Runnable p : pending) p.run();
            pending.clear();
        }

        @Override public synchronized boolean isComplete() { return complete; }
        @Override public synchronized boolean isSuccessful() { return complete && exception == null; }
        @Override public boolean isCanceled() { return false; }
        @Override public synchronized Exception getException() { return exception; }

        @Override
        public synchronized T getResult() {
            // Before completion this returns null, unlike the real Task, which throws
            // IllegalStateException.
            if (exception != null) throw new RuntimeException(exception);
            return result;
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            // Runs the listener on the calling or completing thread, unlike the real Task, which
            // posts it to the main thread.
            return addOnCompleteListener(Runnable::run, listener);
        }

        @Override
        public synchronized Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
            Runnable r = () -> executor.execute(() -> listener.onComplete(this));
            if (complete) r.run(); else pending.add(r);
            return this;
        }

        @Override
        public <R> Task<R> continueWithTask(Continuation<T, Task<R>> continuation) {
            TaskCompletionSource<R> next = new TaskCompletionSource<>();
            addOnCompleteListener(t -> {
                try {
                    continuation.then(t).addOnCompleteListener(n -> {
                        if (n.isSuccessful()) next.setResult(n.getResult()); else next.setException(n.getException());
                    });
                } catch (Exception e) {
                    next.setException(e);
                }
            });
            return next.getTask();
        }
    }
}
