/*
 * Declares an empty marker interface that DataBinderMapper's getDataBinder methods accept.
 */
package com.brinoto.databinding;

public interface DataBindingComponent {}
