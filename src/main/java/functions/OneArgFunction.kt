package functions

/**
 * A function of one argument.
 */
public interface OneArgFunction<in P1, out R> {
    public operator fun invoke(p1: P1): R
}
