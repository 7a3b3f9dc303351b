/*
 * Joins KCallable with FunctionMarker for the same value type V.
 */
package property

import core.FunctionMarker
import kotlin.reflect.KCallable

public interface CallableBase<V> : KCallable<V>, FunctionMarker<V>
