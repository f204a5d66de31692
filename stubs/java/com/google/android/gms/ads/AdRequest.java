// Stand-in for Google Mobile Ads (not served by Maven Central): an ad request (carries nothing offline).
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
