// Stand-in for Google Play services' Task: a task that is already finished, with its result or its failure.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        // Google's Task throws RuntimeExecutionException here, not IllegalStateException.
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return getResult();
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // The listener runs at once on the caller's thread, while Google's posts it to the main
        // thread.
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (isSuccessful()) {
            listener.onSuccess(result);
        }
        return this;
    }
}
