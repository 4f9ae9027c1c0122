// Stand-in for GeckoView's GeckoSession, not the engine: it loads no pages and runs no script.
// loadUri records what was asked, prompts record their response, and the delegates are kept so a
// run can call them the way the engine would.
package org.mozilla.geckoview;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeckoSession {
    public final List<String> loadedUris = new ArrayList<>();
    private final SessionController webExtensionController = new SessionController();
    private GeckoRuntime runtime;
    private PromptDelegate promptDelegate;

    public void open(GeckoRuntime runtime) {
        this.runtime = runtime;
    }

    public boolean isOpen() {
        return runtime != null;
    }

    public void close() {
        runtime = null;
    }

    public void loadUri(String uri) {
        loadedUris.add(uri);
    }

    public SessionController getWebExtensionController() {
        return webExtensionController;
    }

    public void setPromptDelegate(PromptDelegate delegate) {
        promptDelegate = delegate;
    }

    public PromptDelegate getPromptDelegate() {
        return promptDelegate;
    }

    /** Asks the delegate about the load request and completes result with its answer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void completeLoadRequest(GeckoSession session, NavigationDelegate delegate, NavigationDelegate.LoadRequest request, GeckoResult result) {
        result.follow(delegate.onLoadRequest(session, request));
    }

    /** The message delegates of one session, by extension and native app name. */
    public static class SessionController {
        private final Map<String, WebExtension.MessageDelegate> messageDelegates = new HashMap<>();

        public void setMessageDelegate(WebExtension extension, WebExtension.MessageDelegate delegate, String nativeApp) {
            messageDelegates.put(extension.id + "/" + nativeApp, delegate);
        }

        public WebExtension.MessageDelegate getMessageDelegate(WebExtension extension, String nativeApp) {
            return messageDelegates.get(extension.id + "/" + nativeApp);
        }
    }

    public interface NavigationDelegate {
        default GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, LoadRequest request) {
            return null;
        }

        class LoadRequest {
            public final String uri;

            public LoadRequest(String uri) {
                this.uri = uri;
            }
        }
    }

    public interface PromptDelegate {
        default GeckoResult<PromptResponse> onFilePrompt(GeckoSession session, FilePrompt prompt) {
            return null;
        }

        /** The answer to a prompt: the chosen files, or none when it was dismissed. */
        class PromptResponse {
            public final BasePrompt prompt;
            public final Uri[] uris;

            PromptResponse(BasePrompt prompt, Uri[] uris) {
                this.prompt = prompt;
                this.uris = uris;
            }
        }

        abstract class BasePrompt {
            private PromptResponse response;

            public boolean isComplete() {
                return response != null;
            }

            public PromptResponse getResponse() {
                return response;
            }

            PromptResponse respond(Uri[] uris) {
                if (response != null) {
                    throw new IllegalStateException("prompt already answered");
                }
                return response = new PromptResponse(this, uris);
            }

            public PromptResponse dismiss() {
                return respond(null);
            }
        }

        class FilePrompt extends BasePrompt {
            public static final int SINGLE = 1;
            public static final int MULTIPLE = 2;
            public final int type;

            public FilePrompt(int type) {
                this.type = type;
            }

            public PromptResponse confirm(Context context, Uri[] uris) {
                return respond(uris);
            }
        }
    }
}
