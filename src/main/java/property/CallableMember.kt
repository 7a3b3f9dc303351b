package property

/**
 * A callable member (a property or one of its accessors) whose value is an R.
 */
public interface CallableMember<out R>
