/*
 * Packs one of three deferred GeckoView completions into a Runnable, tagged by the kind byte that
 * each constructor sets. run dispatches on kind. Kind 0 forwards to GeckoResult.completeFrom and
 * kind 1 to GeckoSession.completeLoadRequest; any other value handles a file-prompt read that
 * failed. The generic Object fields are reinterpreted per kind, so what each field holds depends
 * on which constructor built the task.
 */
package unnamed;

import android.widget.Toast;

import com.toonflow.mobile.mobileActivity;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;

public final class DeferredTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object error;
    public final GeckoResult result;
    public final byte kind;

    /**
     * Kind 0 calls GeckoResult.completeFrom with these arguments.
     */
    public DeferredTask(GeckoResult result, GeckoResult first, GeckoResult.OnValueListener second, GeckoResult.OnExceptionListener error) {
        kind = 0;
        this.result = result;
        this.first = first;
        this.second = second;
        this.error = error;
    }

    /**
     * Kind 1 calls GeckoSession.completeLoadRequest with these arguments.
     */
    public DeferredTask(GeckoSession first, GeckoSession.NavigationDelegate second, GeckoSession.NavigationDelegate.LoadRequest error, GeckoResult result) {
        kind = 1;
        this.first = first;
        this.second = second;
        this.error = error;
        this.result = result;
    }

    /**
     * Kind 2: a file prompt whose selected file could not be read, together with the exception
     * that caused it.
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
        switch (kind) {
            case 0:
                GeckoResult.completeFrom(result, (GeckoResult) first, (GeckoResult.OnValueListener) second, (GeckoResult.OnExceptionListener) error);
                return;
            case 1:
                GeckoSession.completeLoadRequest((GeckoSession) first, (GeckoSession.NavigationDelegate) second, (GeckoSession.NavigationDelegate.LoadRequest) error, result);
                return;
            // Kind 2 and any other kind land here; the casts assume the fields were filled by the
            // file-prompt constructor.
            default:
                mobileActivity activity = (mobileActivity) first;
                GeckoSession.PromptDelegate.FilePrompt prompt = (GeckoSession.PromptDelegate.FilePrompt) second;
                Exception failure = (Exception) error;
                // A prompt already completed elsewhere is left alone, so it is neither dismissed
                // twice nor followed by a toast.
                if (!prompt.isComplete()) {
                    result.complete(prompt.dismiss());
                    // The prompt is still answered with a dismissal while the activity is closing;
                    // only the error toast is skipped.
                    if (!activity.isClosing) {
                        Toast.makeText(activity, "无法读取选中的文件：" + failure.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                return;
        }
    }
}
