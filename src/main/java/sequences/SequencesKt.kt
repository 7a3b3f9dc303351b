package sequences

/**
 * Returns a sequence backed by the receiver [Iterator]
 * that can be consumed only once.
 *
 * @see constrainOnce
 */
public fun <T> Iterator<T>.asSequence(): Sequence<T> = object : Sequence<T> {
    // Every call returns the same iterator, so this wrapper is limited to one pass.
    override fun iterator(): Iterator<T> = this@asSequence
}.constrainOnce()

/**
 * Returns a sequence that can be iterated at most once;
 * the receiver is returned as is if it is already constrained.
 */
public fun <T> Sequence<T>.constrainOnce(): Sequence<T> = this as? ConstrainedSequence<T> ?: ConstrainedSequence(this)
