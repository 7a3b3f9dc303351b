/*
 * Lets data-binding observers register for property changes. Callbacks go into a registry created
 * on the first registration. notifyChange and notifyPropertyChanged forward to that registry with
 * this object as sender, and do nothing while no callback has ever been added.
 */
package com.brinoto.databinding;

import androidx.databinding.Observable;

public class BaseObservable implements Observable {
    /**
     * Transient, so a serialized copy starts with no callbacks and recreates the registry on
     * demand.
     */
    private transient PropertyChangeRegistry mCallbacks;

    @Override // androidx.databinding.Observable
    public synchronized void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        if (this.mCallbacks == null) {
            this.mCallbacks = new PropertyChangeRegistry();
        }
        this.mCallbacks.add(callback);
    }

    @Override // androidx.databinding.Observable
    public synchronized void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        if (this.mCallbacks != null) {
            this.mCallbacks.remove(callback);
        }
    }

    public synchronized void notifyChange() {
        if (this.mCallbacks != null) {
            this.mCallbacks.notifyCallbacks(this, 0, null);
        }
    }

    public synchronized void notifyPropertyChanged(int fieldId) {
        if (this.mCallbacks != null) {
            this.mCallbacks.notifyCallbacks(this, fieldId, null);
        }
    }

    public void clear() {
        if (this.mCallbacks != null) {
            this.mCallbacks.clear();
        }
    }
}
