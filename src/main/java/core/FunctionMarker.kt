package core

/**
 * Marks a value that can be called and gives back an R.
 */
public interface FunctionMarker<out R>
