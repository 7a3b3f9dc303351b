/*
 * Implements the left drawer binding: it maps the inflated view tree into a 26-slot array, wraps
 * the row views in their own bindings and passes two title strings on to the two included
 * title-item bindings. Setters record changes as bits in mDirtyFlags and call requestRebind.
 * executeBindings later takes a snapshot of those bits, updates only the titles whose bits are
 * set, and then runs the pending work of both child bindings. invalidateAll, hasPendingBindings
 * and setLifecycleOwner each forward to the same two children, so parent and children stay in
 * step.
 */
package com.brinoto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.brinoto.R;

public class LeftDrawerLayoutBindingImpl extends LeftDrawerLayoutBinding {
    /**
     * Tells mapBindings which slots hold included layouts; sViewsWithIds maps view resource ids to
     * slots. Both are filled in the static block below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Views kept only here, not exposed by the base class; helpSupportTitle is the second included
     * title item.
     */
    private final ConstraintLayout rootLayout;
    private final LinearLayout helpSupportContainer;
    private final ViewTitleItemDrawerBinding helpSupportTitle;
    private final LinearLayout sectionContainer;
    /**
     * Bits of pending work: 1 means LeftMenuPremium reported a change, 2 the help-support title, 4
     * the manage title and 16 a full refresh. Every read and write happens inside
     * synchronized(this), because a plain long is not written atomically across threads.
     */
    private long mDirtyFlags = -1L;

    public LeftDrawerLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills 26 slots, placing each view by its tag or, through
        // sViewsWithIds, by its id, and each include through sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    private LeftDrawerLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Fields come straight from the slots; localFieldCount 1 covers LeftMenuPremium as local
        // field 0. Row slots hold plain views, which are wrapped with ViewItemDrawerBinding.bind,
        // and an empty slot gives null. Slots 16 and 17 already hold title-item bindings that
        // mapBindings created from the include entries, so they are only cast.
        super(bindingComponent, root, 1,
                (bindings[8] != null) ? ViewItemDrawerBinding.bind((View) bindings[8]) : null,
                (bindings[13] != null) ? ViewItemDrawerBinding.bind((View) bindings[13]) : null,
                (ViewTitleItemDrawerBinding) bindings[16],
                (bindings[14] != null) ? ViewItemDrawerBinding.bind((View) bindings[14]) : null,
                (bindings[9] != null) ? ViewItemDrawerBinding.bind((View) bindings[9]) : null,
                (bindings[11] != null) ? ViewItemDrawerBinding.bind((View) bindings[11]) : null,
                (bindings[6] != null) ? ViewItemDrawerBinding.bind((View) bindings[6]) : null,
                (bindings[10] != null) ? ViewItemDrawerBinding.bind((View) bindings[10]) : null,
                (bindings[15] != null) ? ViewItemDrawerBinding.bind((View) bindings[15]) : null,
                (bindings[7] != null) ? ViewItemDrawerBinding.bind((View) bindings[7]) : null,
                (bindings[12] != null) ? ViewItemDrawerBinding.bind((View) bindings[12]) : null,
                (ImageView) bindings[22], (ImageView) bindings[23], (ImageView) bindings[24],
                (ImageView) bindings[18], (LinearLayout) bindings[1],
                (bindings[5] != null) ? LeftDrawerLayoutLoggedOutBinding.bind((View) bindings[5]) : null,
                (ConstraintLayout) bindings[20], (ScrollView) bindings[19], (LinearLayout) bindings[4],
                (TextView) bindings[21], (TextView) bindings[25]);
        // Registers the premium title binding as contained in this one; helpSupportTitle gets the
        // same registration below.
        this.setContainedBinding(this.LeftMenuPremium);
        // Clears the tag that marked this view for mapBindings; rootLayout, both containers and
        // supportLayout are cleared the same way.
        this.headerLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.helpSupportContainer = (LinearLayout) bindings[2];
        this.helpSupportContainer.setTag(null);
        this.helpSupportTitle = (ViewTitleItemDrawerBinding) bindings[17];
        this.setContainedBinding(this.helpSupportTitle);
        this.sectionContainer = (LinearLayout) bindings[3];
        this.sectionContainer.setTag(null);
        this.supportLayout.setTag(null);
        // Stores this binding on root so that a later bind on the same view can find it.
        this.setRootTag(root);
        // Sets the bits for a full refresh, so the first binding pass fills in both titles.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits instead of ORing them in: 16 falls inside both masks used in
            // executeBindings (16 & 18 and 16 & 20 are both 16), so any earlier bits add nothing.
            this.mDirtyFlags = 16L;
        }

        // The children are invalidated too, because their own views refresh only from their own
        // dirty flags.
        this.LeftMenuPremium.invalidateAll();
        this.helpSupportTitle.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending when this binding has unapplied bits or either child still has work; the
        // children are checked outside the lock.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.LeftMenuPremium.hasPendingBindings()) {
            return true;
        }
        if (this.helpSupportTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Dispatches by variable id: 8 goes to the help-support title, 10 to the manage title and
        // 9 to the language title. Any other id returns false and changes nothing, and a
        // non-String value for a known id throws ClassCastException.
        boolean variableSet = true;
        if (8 == variableId) {
            this.setTitleHelpSupport((String) variable);
        } else if (10 == variableId) {
            this.setTitleManage((String) variable);
        } else {
            if (9 != variableId) {
                variableSet = false;
                return variableSet;
            }

            this.setTitleLanguage((String) variable);
        }

        return variableSet;
    }

    @Override
    public void setTitleHelpSupport(@Nullable String TitleHelpSupport) {
        this.mTitleHelpSupport = TitleHelpSupport;
        synchronized (this) {
            // Bit 2 selects only helpSupportTitle in executeBindings: 2 & 18 is 2 and 2 & 20 is 0.
            this.mDirtyFlags |= 2L;
        }

        // Observers of property 8 are told first, then requestRebind schedules a binding pass.
        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setTitleLanguage(@Nullable String TitleLanguage) {
        this.mTitleLanguage = TitleLanguage;
    }

    @Override
    public void setTitleManage(@Nullable String TitleManage) {
        this.mTitleManage = TitleManage;
        synchronized (this) {
            // Bit 4 selects only LeftMenuPremium: 4 & 20 is 4 and 4 & 18 is 0.
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, LeftMenuPremium, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return this.onChangeLeftMenuPremium((ViewTitleItemDrawerBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeLeftMenuPremium(ViewTitleItemDrawerBinding LeftMenuPremium, int fieldId) {
        // Only field id 0 counts. It sets bit 1 and returns true, which makes the base class
        // schedule a rebind.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passed to both children so they observe under the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.LeftMenuPremium.setLifecycleOwner(lifecycleOwner);
        this.helpSupportTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are read and zeroed under the lock, so a setter that runs during this pass sets
        // fresh bits for the next pass instead of having them wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String TitleHelpSupport = this.mTitleHelpSupport;
        // Example: after only setTitleHelpSupport the snapshot is 2, so this is 2 and the help
        // title is updated, while 20 & 2 is 0 and LeftMenuPremium is left alone. After
        // invalidateAll the snapshot is 16 and both titles are updated.
        long helpSupportDirty = dirtyFlags & 18L;
        String TitleManage = this.mTitleManage;
        if ((20L & dirtyFlags) != 0L) {
            // LeftMenuPremium displays the manage title.
            this.LeftMenuPremium.setTitle(TitleManage);
        }

        if (helpSupportDirty != 0L) {
            this.helpSupportTitle.setTitle(TitleHelpSupport);
        }

        // Runs each child's pending bindings now, so the titles set above reach their views within
        // this pass.
        executeBindingsOn(this.LeftMenuPremium);
        executeBindingsOn(this.helpSupportTitle);
    }

    static {
        // Slot 2, helpSupportContainer, holds two includes of view_title_item_drawer that are
        // bound into slots 16 and 17; 26 matches the slot count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(2, new String[]{"view_title_item_drawer", "view_title_item_drawer"}, new int[]{16, 17}, new int[]{R.layout.view_title_item_drawer, R.layout.view_title_item_drawer});
        // Id-to-slot table for views located by resource id. Slots 0 to 4 and the includes at 16
        // and 17 are absent because tags or sIncludes fill them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutLoggedOut, 5);
        sViewsWithIds.put(R.id.LeftMenuRestore, 6);
        sViewsWithIds.put(R.id.LeftMenuTutorials, 7);
        sViewsWithIds.put(R.id.LeftMenuFeedback, 8);
        sViewsWithIds.put(R.id.LeftMenuRateApp, 9);
        sViewsWithIds.put(R.id.LeftMenuShareApp, 10);
        sViewsWithIds.put(R.id.LeftMenuRefferEarn, 11);
        sViewsWithIds.put(R.id.LeftMenuUpdateApp, 12);
        sViewsWithIds.put(R.id.LeftMenuInApp, 13);
        sViewsWithIds.put(R.id.LeftMenuPrivacyPolicy, 14);
        sViewsWithIds.put(R.id.LeftMenuTermsOfUse, 15);
        sViewsWithIds.put(R.id.close_img, 18);
        sViewsWithIds.put(R.id.scrollView, 19);
        sViewsWithIds.put(R.id.llShareOptions, 20);
        sViewsWithIds.put(R.id.tvFollowUs, 21);
        sViewsWithIds.put(R.id.btnFacebook, 22);
        sViewsWithIds.put(R.id.btnInstagram, 23);
        sViewsWithIds.put(R.id.btnYoutube, 24);
        sViewsWithIds.put(R.id.tvVersion, 25);
    }
}
