package sequences

/**
 * Values that are given one by one by the iterator it hands out.
 */
public interface ValueSequence<out T> {
    public operator fun iterator(): Iterator<T>
}
