// Ad SDK stand-in, written for this project: serves no ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    // Never fills: the listener hears an error at once.
    public void loadAd() {
        if (listener != null)
            listener.onError(this, new AdError("No fill"));
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    // Drops the listener, so the ad no longer holds its screen.
    public void destroy() {
        listener = null;
    }
}
