/*
 * Single-method callback interface exposing one no-argument unregister action.
 */
package com.brinoto.keyboardvisibilitylistener;

public interface Unregistrar {
    void unregister();
}
