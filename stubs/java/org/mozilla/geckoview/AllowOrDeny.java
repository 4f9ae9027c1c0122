// Stand-in for GeckoView's answer to a load request, not the engine.
package org.mozilla.geckoview;

public enum AllowOrDeny {
    ALLOW,
    DENY
}
