package unnamed;

/** Runs an {@link UnlockListener}, so it can go to an executor. */
public final class UnlockRunnable implements Runnable {
    public final UnlockListener listener;

    public UnlockRunnable(UnlockListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onUnlocked();
    }
}
