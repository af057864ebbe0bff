// Stand-in for the ad SDK: there is no ad network here, so no ad ever loads.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
