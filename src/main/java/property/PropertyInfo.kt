package property

import core.FunctionMarker

/**
 * Metadata shared by readable and mutable properties and by their accessors.
 */
public interface PropertyInfo<V> : CallableMember<V> {
    /**
     * Whether this property is a compile-time constant.
     */
    public val isConst: Boolean

    /**
     * Whether this property is a `lateinit var`.
     */
    public val isLateinit: Boolean

    /**
     * Representation of a property accessor.
     *
     * @see PropertyInfo
     */
    public interface InfoAccessor<V> : CallableMember<V>, FunctionMarker<V>
}
