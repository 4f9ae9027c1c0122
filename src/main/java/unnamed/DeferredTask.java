package unnamed;

import android.widget.Toast;

import com.toonflow.mobile.mobileActivity;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;

/**
 * Bundles arguments for one of three deferred calls. The constructor used sets kind, and kind
 * decides what run() does.
 */
public final class DeferredTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object error;
    public final GeckoResult result;
    public final byte kind;

    /**
     * Kind 0 calls GeckoResult.c with these arguments.
     */
    public DeferredTask(GeckoResult result, GeckoResult first, GeckoResult.OnValueListener second, GeckoResult.OnExceptionListener error) {
        kind = 0;
        this.result = result;
        this.first = first;
        this.second = second;
        this.error = error;
    }

    /**
     * Kind 1 calls GeckoSession.k with these arguments.
     */
    public DeferredTask(GeckoSession first, GeckoSession.NavigationDelegate second, GeckoSession.NavigationDelegate.LoadRequest error, GeckoResult result) {
        kind = 1;
        this.first = first;
        this.second = second;
        this.error = error;
        this.result = result;
    }

    /**
     * Kind 2 dismisses a file prompt after its file could not be read.
     */
    public DeferredTask(mobileActivity activity, GeckoSession.PromptDelegate.FilePrompt prompt, GeckoResult result, Exception error) {
        kind = 2;
        this.first = activity;
        this.second = prompt;
        this.result = result;
        this.error = error;
    }

    @Override
    public final void run() {
        byte b = kind;
        Object obj = error;
        Object obj2 = result;
        Object obj3 = second;
        Object obj4 = first;
        switch (b) {
            case 0:
                GeckoResult.c((GeckoResult) obj2, (GeckoResult) obj4, (GeckoResult.OnValueListener) obj3, (GeckoResult.OnExceptionListener) obj);
                return;
            case 1:
                GeckoSession.k((GeckoSession) obj4, (GeckoSession.NavigationDelegate) obj3, (GeckoSession.NavigationDelegate.LoadRequest) obj, (GeckoResult) obj2);
                return;
            default:
                mobileActivity mobileactivity = (mobileActivity) obj4;
                GeckoSession.PromptDelegate.BasePrompt prompt = (GeckoSession.PromptDelegate.FilePrompt) obj3;
                GeckoResult geckoResult = (GeckoResult) obj2;
                Throwable th = (Exception) obj;
                Object obj5 = mobileActivity.LOCK;
                // A prompt that is already complete is left alone, so no second response is sent.
                if (!prompt.isComplete()) {
                    // Completes the pending result with the prompt's dismiss response.
                    geckoResult.complete(prompt.dismiss());
                    // No toast is shown while the activity is closing.
                    if (!mobileactivity.isClosing) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("无法读取选中的文件：");
                        sb.append(th.getMessage());
                        // Duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(mobileactivity, sb.toString(), 1).show();
                    }
                }
                return;
        }
    }
}
