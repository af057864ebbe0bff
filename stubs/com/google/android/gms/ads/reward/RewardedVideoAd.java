// Stand-in for the ad SDK: there is no ad network here, so no ad ever loads.
// It never grants a reward by itself.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false; the SDK reports loaded ads.
        return false;
    }

    public void show() {
    }
}
