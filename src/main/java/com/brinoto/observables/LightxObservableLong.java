package com.brinoto.observables;

import android.os.Handler;

import com.brinoto.databinding.ObservableLong;

/**
 * Long observable that also carries a position and album id. There is only a Handler constructor;
 * passing null makes notifications fire at once on the calling thread.
 */
public class LightxObservableLong extends ObservableLong {
    public LightxObservableLong(Handler handler) {
        super();
        this.handler = handler;
    }

    private int position;
    private long albumId;

    private Handler handler;

    @Override
    public void notifyChange() {
        if (handler == null) {
            super.notifyChange();
        } else {
            // Posting defers delivery, so observers run later on the Handler's looper and may read
            // newer values than the ones just set.
            this.handler.post(new Runnable() {
                @Override public void run() {
                    LightxObservableLong.super.notifyChange();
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
                    LightxObservableLong.super.notifyPropertyChanged(fieldId);
                }
            });
        }
    }

    /**
     * Stores position and album id, then notifies observers of the given property.
     */
    public void setPosition(int position, long albumId, final int fieldId) {
        // Both fields are written before notifying, so observers see them as a pair through the
        // getters. With a Handler, a second call before the post runs means observers see only the
        // later pair.
        this.position = position;
        this.albumId = albumId;
        notifyPropertyChanged(fieldId);
    }

    public long getAlbumId() {
        return albumId;
    }

    public int getPosition() {
        return position;
    }
}
