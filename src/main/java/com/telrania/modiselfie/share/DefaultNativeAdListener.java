/*
 * Declares no members; NativeAdPresenter receives it as its callback.
 */
package com.telrania.modiselfie.share;

import com.telrania.modiselfie.ads.NativeAdPresenter;

public final class DefaultNativeAdListener implements NativeAdPresenter.NativeAdCallback {
    DefaultNativeAdListener() {
    }
}
