package lottie;

import com.airbnb.lottie.LottieListener;

/**
 * Receives the result, or the failure, of a {@link CompositionFactory} task. It is the library's
 * LottieListener under the project's name, so the library's LottieTask can call it.
 */
public interface ResultListener<T> extends LottieListener<T> {
}
