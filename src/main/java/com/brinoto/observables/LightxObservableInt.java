package com.brinoto.observables;

import android.os.Handler;

import com.brinoto.databinding.ObservableInt;

/**
 * Int observable that can deliver its change notifications on a given Handler's thread. Without a
 * Handler, notifications fire at once on the calling thread.
 */
public class LightxObservableInt extends ObservableInt {
    public LightxObservableInt(Handler handler) {
        super();
        this.handler = handler;
    }

    public LightxObservableInt() {

    }

    private Handler handler;

    @Override
    public void notifyChange() {
        if (handler == null) {
            super.notifyChange();
        } else {
            // Posting defers delivery, so observers run later on the Handler's looper and may read
            // a newer value than the one just set.
            this.handler.post(new Runnable() {
                @Override public void run() {
                    LightxObservableInt.super.notifyChange();
                }
            });
        }
    }

    /**
     * Notifies observers that a specific property has changed. The getter for the
     * property that changes should be marked with {@link Bindable} to generate
     * a field in <code>BR</code> to be used as <code>fieldId</code>.
     *
     * @param fieldId The generated BR id for the Bindable field.
     */
    @Override
    public void notifyPropertyChanged(final int fieldId) {
        if (handler == null) {
            super.notifyPropertyChanged(fieldId);
        } else {
            this.handler.post(new Runnable() {
                @Override public void run() {
                    LightxObservableInt.super.notifyPropertyChanged(fieldId);
                }
            });
        }
    }
}
