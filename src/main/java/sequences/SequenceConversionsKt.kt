/*
 * Converts sequences; toList and toMutableList both fill an ArrayList through toCollection.
 */
package sequences

public fun <T, C : MutableCollection<in T>> Sequence<T>.toCollection(destination: C): C {
    for (item in this) {
        destination.add(item)
    }
    return destination
}

public fun <T> Sequence<T>.asIterable(): Iterable<T> {
    class SequenceIterable : Iterable<T> {
        /**
         * Every iterator call goes back to the receiver, so a once-only sequence fails on a second
         * pass.
         */
        override fun iterator(): Iterator<T> = this@asIterable.iterator()
    }
    return SequenceIterable()
}

public fun <T> Sequence<T>.toList(): List<T> {
    return toMutableList().toList()
}

public fun <T> Sequence<T>.toMutableList(): MutableList<T> {
    return toCollection(ArrayList<T>())
}
