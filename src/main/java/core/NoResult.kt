package core

/**
 * The single value of a call that gives back nothing.
 */
public object NoResult
