package lottie;

import com.brinoto.opengl.video.IPlayer;

/**
 * A Lottie layer's player as the export sees it: an IPlayer whose frame rate can be set.
 */
public interface LottieLayer extends IPlayer {

    void setFps(int fps);
}
