package property

import core.FunctionMarker

/**
 * A callable member that also carries the function marker for its value type V.
 */
public interface CallableBase<V> : CallableMember<V>, FunctionMarker<V>
