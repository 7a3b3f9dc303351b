package property

/**
 * A readable property that also exposes a setter taking one V and returning Unit.
 */
public interface MutableProperty<V> : ReadableProperty<V>, PropertyInfo<V> {
    /**
     * The setter of this property.
     */
    public val setter: Setter<V>

    /**
     * Representation of a mutable property's setter.
     *
     * @see MutableProperty
     * @see MutableProperty.setter
     */
    public interface Setter<V> : CallableBase<V>, (V) -> Unit
}
