/*
 * Stand-in for Crashlytics' com.crashlytics.android.core.CrashlyticsCore (not served by any reachable
 * registry): the core kit that Crashlytics.Builder takes; it reports nothing.
 */
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public static class Builder {

        public Builder disabled(boolean isDisabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
