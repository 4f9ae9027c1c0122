// Stand-in for GeckoView's GeckoResult, not the engine: a value or an exception that arrives once,
// handed to its listeners on the completing thread.
package org.mozilla.geckoview;

import java.util.ArrayList;
import java.util.List;

public class GeckoResult<T> {
    private final List<Runnable> waiters = new ArrayList<>();
    private boolean done;
    private T value;
    private Throwable exception;

    public interface Consumer<T> {
        void accept(T t);
    }

    public interface OnValueListener<T, U> {
        GeckoResult<U> onValue(T value) throws Throwable;
    }

    public interface OnExceptionListener<V> {
        GeckoResult<V> onException(Throwable exception) throws Throwable;
    }

    public static <U> GeckoResult<U> fromValue(U value) {
        GeckoResult<U> result = new GeckoResult<>();
        result.complete(value);
        return result;
    }

    public void complete(T value) {
        finish(value, null);
    }

    public void completeExceptionally(Throwable exception) {
        finish(null, exception);
    }

    public boolean isDone() {
        return done;
    }

    private void finish(T value, Throwable exception) {
        List<Runnable> ready;
        synchronized (this) {
            if (done) {
                throw new IllegalStateException("result already completed");
            }
            done = true;
            this.value = value;
            this.exception = exception;
            ready = new ArrayList<>(waiters);
            waiters.clear();
        }
        for (Runnable waiter : ready) {
            waiter.run();
        }
    }

    /** Calls one of the consumers once the result is done (at once when it already is). */
    public void accept(Consumer<T> onValue, Consumer<Throwable> onException) {
        Runnable waiter = () -> {
            if (exception == null) {
                if (onValue != null) onValue.accept(value);
            } else if (onException != null) {
                onException.accept(exception);
            }
        };
        synchronized (this) {
            if (!done) {
                waiters.add(waiter);
                return;
            }
        }
        // Here consumers run synchronously, on the calling thread or on the thread that completes
        // the result, whereas GeckoView's GeckoResult dispatches listeners through the thread's
        // Looper and its accept returns a new result.
        waiter.run();
    }

    /** Completes this result with the outcome of another one. */
    @SuppressWarnings("unchecked")
    void follow(GeckoResult<?> other) {
        if (other == null) {
            complete(null);
        } else {
            other.accept(v -> complete((T) v), this::completeExceptionally);
        }
    }

    /** Completes result from source's outcome, passed through the listener that matches it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void completeFrom(GeckoResult result, GeckoResult source, OnValueListener onValue, OnExceptionListener onException) {
        source.accept(v -> {
            try {
                if (onValue == null) result.complete(v);
                else result.follow(onValue.onValue(v));
            } catch (Throwable failure) {
                result.completeExceptionally(failure);
            }
        }, e -> {
            try {
                if (onException == null) result.completeExceptionally((Throwable) e);
                else result.follow(onException.onException((Throwable) e));
            } catch (Throwable failure) {
                result.completeExceptionally(failure);
            }
        });
    }
}
