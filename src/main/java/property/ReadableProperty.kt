package property

/**
 * A property that is itself a no-argument function of V, alongside its get() and getter.
 */
public interface ReadableProperty<V> : PropertyInfo<V>, () -> V {
    /**
     * The delegate object of this property.
     */
    public val delegate: Any?

    /**
     * The getter of this property.
     */
    public val getter: Getter<V>

    /**
     * Returns the current value of this property.
     */
    public fun get(): V

    /**
     * Representation of a property's getter.
     *
     * @see ReadableProperty
     * @see ReadableProperty.getter
     */
    public interface Getter<V> : PropertyInfo.InfoAccessor<V>, () -> V
}
