// Stand-in for Lottie (com.airbnb.lottie.OnCompositionLoadedListener): told when an animation file is read.
package com.airbnb.lottie;

public interface OnCompositionLoadedListener {
    void onCompositionLoaded(LottieComposition composition);
}
