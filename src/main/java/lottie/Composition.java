package lottie;

import com.airbnb.lottie.LottieComposition;

/**
 * A parsed Lottie animation together with the local json file it was read from.
 */
public final class Composition {

    final LottieComposition composition;
    private final String source;

    Composition(LottieComposition composition, String source) {
        this.composition = composition;
        this.source = source;
    }

    /**
     * Path of the local json file, which a {@link LottiePlayer} can open.
     */
    public String getSource() {
        return source;
    }
}
