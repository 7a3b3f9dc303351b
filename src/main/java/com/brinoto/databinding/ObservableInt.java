package com.brinoto.databinding;

/**
 * An observable int: observers hear of each change of its value.
 */
public class ObservableInt extends BaseObservable {
    private int mValue;

    public ObservableInt() {
    }

    public int get() {
        return mValue;
    }

    /** Notifies the observers when the value changes. */
    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
