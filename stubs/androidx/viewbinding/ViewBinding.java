/*
 * Stand-in for androidx.viewbinding:viewbinding, which no registry here serves: the one member that
 * the generated bindings of com.brinoto.databinding implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A binding of one layout: the root of the views it holds. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
