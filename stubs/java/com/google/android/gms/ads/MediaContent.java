// Stand-in for Google Mobile Ads (not served by Maven Central): media content of a native ad.
package com.google.android.gms.ads;

public interface MediaContent {
}
