package unnamed;

import android.os.Handler;

import java.util.function.Consumer;

/**
 * The sign-in callbacks Binder (variant 0 of BinderStub). A SignInResponse it receives goes to the
 * receiver on the handler's thread.
 */
public class SignInCallbacks extends BinderStub {
    public final Handler handler;
    public final Consumer<SignInResponse> receiver;

    public SignInCallbacks(Handler handler, Consumer<SignInResponse> receiver) {
        // Attaching the descriptor lets the caller's interface token pass BinderStub's check.
        super("com.google.android.gms.signin.internal.ISignInCallbacks", (byte) 0);
        this.handler = handler;
        this.receiver = receiver;
    }
}
