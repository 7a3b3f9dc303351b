/*
 * Callback told whether the keyboard is now open (true) or closed.
 */
package com.brinoto.keyboardvisibilitylistener;

public interface KeyboardVisibilityEventListener {
    void onVisibilityChanged(boolean isOpen);
}
