package com.brinoto.observables;

import android.os.Handler;

import com.brinoto.databinding.ObservableField;

/**
 * Field observable that can deliver notifications through an optional Handler. The no-arg and
 * value constructors leave the Handler null, so those instances notify at once on the calling
 * thread.
 */
public class LightxObservableField<T> extends ObservableField<T> {

    public LightxObservableField() {
    }

    public LightxObservableField(Handler handler) {
        super();
        this.handler = handler;
    }

    public LightxObservableField(T value) {
        super(value);
    }

    private Handler handler;

    @Override
    public void notifyChange() {
        if (handler == null) {
            super.notifyChange();
        } else {
            // Posted delivery runs later on the Handler's looper, so observers calling get() may
            // see a value set after this notification was queued.
            this.handler.post(new Runnable() {
                @Override public void run() {
                    LightxObservableField.super.notifyChange();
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
                    LightxObservableField.super.notifyPropertyChanged(fieldId);
                }
            });
        }
    }
}
