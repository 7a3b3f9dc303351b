package com.brinoto;

/**
 * This is a trigger class to trigger the data binding code generation.
 */
@SuppressWarnings("unused")
public class DataBindingTriggerClass {

}
