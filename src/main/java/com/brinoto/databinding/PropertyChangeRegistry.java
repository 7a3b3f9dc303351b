package com.brinoto.databinding;

import androidx.databinding.CallbackRegistry;
import androidx.databinding.Observable;
import androidx.databinding.Observable.OnPropertyChangedCallback;

/**
 * Registry of property change callbacks for an Observable. The Void type means no extra argument
 * travels with a notification.
 */
public class PropertyChangeRegistry extends CallbackRegistry<OnPropertyChangedCallback, Observable, Void> {
    private static final CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void> NOTIFIER_CALLBACK = new NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
        /**
         * @param callback The callback to notify
         * @param sender   The Observable that changed
         * @param arg      Unused
         * @param propertyId The id of the property that changed
         */
        @Override
        public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender, int propertyId, Void arg) {
            callback.onPropertyChanged(sender, propertyId);
        }
    };

    public PropertyChangeRegistry() {
        super(NOTIFIER_CALLBACK);
    }

    /**
     * Sends propertyId as the int argument and null as the unused Void to every registered
     * callback.
     */
    public void notifyChange(Observable observable, int propertyId) {
        super.notifyCallbacks(observable, propertyId, null);
    }
}
