package sequences

import java.util.concurrent.atomic.AtomicReference

/**
 * Sequence that returns the values of the underlying sequence
 * and can be iterated only once; every further call to [iterator]
 * throws [IllegalStateException].
 */
internal class ConstrainedSequence<T>(
    sequence: Sequence<T>
) : Sequence<T> {
    /**
     * Cleared on the first iterator() call, so every later call finds null.
     */
    private val sequenceRef = AtomicReference<Sequence<T>?>(sequence)

    /**
     * getAndSet makes the hand-off atomic: among concurrent callers exactly one gets the iterator.
     */
    override fun iterator(): Iterator<T> =
        sequenceRef.getAndSet(null)?.iterator()
            ?: throw IllegalStateException("This sequence can be consumed only once.")
}
