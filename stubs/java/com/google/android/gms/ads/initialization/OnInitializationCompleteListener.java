// Stand-in for Google Mobile Ads (not served by Maven Central): listener for SDK initialization.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
