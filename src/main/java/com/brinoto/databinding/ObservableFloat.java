package com.brinoto.databinding;

/**
 * An observable float: observers hear of each change of its value.
 */
public class ObservableFloat extends BaseObservable {
    private float mValue;

    public ObservableFloat() {
    }

    public float get() {
        return mValue;
    }

    /** Notifies the observers when the value changes. */
    public void set(float value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
