package media;

/**
 * Listener a media item can be given (MediaItem.setListener). The items keep it but call nothing
 * on it yet, so it declares no callbacks.
 */
public interface MediaListener {
}
