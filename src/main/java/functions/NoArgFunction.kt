package functions

/**
 * A function of no arguments.
 */
public interface NoArgFunction<out R> {
    public operator fun invoke(): R
}
