/*
 * Implements the refer-earn dialog binding. Setters record values and set dirty bits, and
 * executeBindings later pushes only the changed ones into the views. Three strings feed the
 * header, the sub-text and the start-trial label. The listener variable receives clicks from the
 * cancel image and the start-trial text through two numbered callbacks. Setters and
 * executeBindings share the mDirtyFlags bit mask under the instance lock, and a new instance
 * starts fully invalidated so listeners and texts are applied on the first pass.
 */
package com.brinoto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinoto.R;
import com.brinoto.generated.callback.OnClickListener;

import referral.ReferEarnDialogListener;

public class FragmentReferEarnAnimatedDialogBindingImpl extends FragmentReferEarnAnimatedDialogBinding implements OnClickListener.Listener {

    /**
     * No included layouts, so the include table is null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps IDs of views reached by ID rather than by binding tag to their slots in the bindings
     * array: slot 5 for jumpingGirlImg and slot 6 for the animation card.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Pending-change bits: 0x2 listener, 0x4 button text, 0x10 title, 0x40 description, and 0x80
     * full rebind. The mask starts as all ones until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.jumpingGirlImg, 5);
        sViewsWithIds.put(R.id.refer_earn_animation_card, 6);
    }

    public FragmentReferEarnAnimatedDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The seven slots hold the root at 0, the four expression-bound views at 1 through 4, and
        // the two views from sViewsWithIds at 5 and 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentReferEarnAnimatedDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.imgCancel.setTag(null);
        this.llStartTrial.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.referHeaderText.setTag(null);
        this.referSubText.setTag(null);
        // Registers this binding on the root view so a later lookup of the binding for that view
        // finds it.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Callback IDs 1 and 2 return as sourceId in _internalCallbackOnClick. executeBindings
        // attaches 1 to imgCancel and 2 to llStartTrial.
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x80 alone is enough: every mask in
                // executeBindings includes it.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including 0x80 after invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by variable ID: 1 button text, 2 description, 3 listener, 4 invitee flag, 5
        // positive button, 6 single button, 7 title. A value of the wrong type makes the cast
        // throw ClassCastException, and an unknown ID returns false with nothing stored.
        boolean variableSet = true;
        if (6 == variableId) {
            setSingleButton((java.lang.String) variable);
        }
        else if (3 == variableId) {
            setFragment((ReferEarnDialogListener) variable);
        }
        else if (1 == variableId) {
            setButtonText((java.lang.String) variable);
        }
        else if (5 == variableId) {
            setPositiveButton((java.lang.String) variable);
        }
        else if (7 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (4 == variableId) {
            setIsInvitee((java.lang.Boolean) variable);
        }
        else if (2 == variableId) {
            setDescription((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the count is 0 in the constructor), so this never
        // triggers a rebind.
        return false;
    }

    @Override
    public void setButtonText(@Nullable String BuutonText) {
        this.mButtonText = BuutonText;
        synchronized(this) {
            // The 0x84 mask picks up 0x4, so only llStartTrial's text is refreshed on the next
            // pass.
            mDirtyFlags |= 0x4L;
        }
        // Property ID 1 is the same ID that setVariable uses for the button text.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setDescription(@Nullable String Description) {
        this.mDescription = Description;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setFragment(@Nullable ReferEarnDialogListener Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Click callbacks read mFragment at click time, so a new listener takes effect without
            // reattaching the click listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setPositiveButton(@Nullable String PositiveButton) {
        this.mPositiveButton = PositiveButton;
    }
    @Override
    public void setSingleButton(@Nullable String SingleButton) {
        this.mSingleButton = SingleButton;
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setIsInvitee(@Nullable Boolean IsInvitee) {
        this.mIsInvitee = IsInvitee;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing it under the lock means a setter that runs while
            // views update sets fresh bits and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String buttonText = mButtonText;
        java.lang.String title = mTitle;
        java.lang.String description = mDescription;
        // Example: after only setTitle, dirtyFlags is 0x10. Then 0x10 & 0x84 is 0, 0x10 & 0x90 is
        // 0x10 and 0x10 & 0xc0 is 0, so only the header text is set. After invalidateAll the value
        // is 0x80, which matches all three masks.
        long dirtyFlagsAndButtonTextAndEmptyString84 = dirtyFlags & 0x84L;
        long dirtyFlagsAnd90 = dirtyFlags & 0x90L;
        long dirtyFlagsAndDescriptionAndEmptyString = dirtyFlags & 0xc0L;

        // Listeners are attached only on a full rebind, since both callback objects are fixed at
        // construction.
        if ((dirtyFlags & 0x80L) != 0) {
            this.imgCancel.setOnClickListener(mCallback1);
            this.llStartTrial.setOnClickListener(mCallback2);
        }
        if (dirtyFlagsAndButtonTextAndEmptyString84 != 0) {
            // TextViewBindingAdapter.setText skips the update when the new text equals the current
            // one.
            TextViewBindingAdapter.setText(this.llStartTrial, buttonText);
        }
        if (dirtyFlagsAnd90 != 0) {
            TextViewBindingAdapter.setText(this.referHeaderText, title);
        }
        if (dirtyFlagsAndDescriptionAndEmptyString != 0) {
            TextViewBindingAdapter.setText(this.referSubText, description);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each OnClickListener in the constructor.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                ReferEarnDialogListener fragment = mFragment;
                // Because the local copy is both checked and called, a concurrent
                // setFragment(null) cannot cause a NullPointerException. A null listener makes the
                // click do nothing.
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    // Source 2 is the llStartTrial callback.
                    fragment.onStartTrial();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                ReferEarnDialogListener fragment = mFragment;
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    // Source 1 is the imgCancel callback.
                    fragment.onCancel();
                }
                break;
            }
            // Any other source ID is ignored.
            default: {
            }
        }
    }
}
