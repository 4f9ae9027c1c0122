package unnamed;

/**
 * Posted to the callbacks' handler to hand a response to their receiver. Kind 3 is the only kind,
 * and it does not use the flag.
 */
public final class PostedTask implements Runnable {
    private final SignInCallbacks callbacks;
    private final SignInResponse response;

    public PostedTask(SignInCallbacks callbacks, SignInResponse response, byte kind, boolean flag) {
        this.callbacks = callbacks;
        this.response = response;
    }

    @Override
    public void run() {
        callbacks.receiver.accept(response);
    }
}
