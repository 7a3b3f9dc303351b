package property

import core.FunctionMarker
import kotlin.reflect.KCallable

/**
 * Metadata shared by readable and mutable properties and by their accessors.
 */
public interface PropertyInfo<V> : KCallable<V> {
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
    public interface InfoAccessor<V> : KCallable<V>, FunctionMarker<V>
}
