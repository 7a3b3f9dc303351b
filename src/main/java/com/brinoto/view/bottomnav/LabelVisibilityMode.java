package com.brinoto.view.bottomnav;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The label visibility mode of different item view types. The labels can be always visible,
 * invisible, selected by active item only.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LabelVisibilityMode {
    /**
     * The visibility is chosen automatically.
     */
    int LABEL_VISIBILITY_AUTO = -1;

    /**
     * Only the labels of active item views will be shown.
     */
    int LABEL_VISIBILITY_SELECTED = 0;

    /**
     * All labels will be visible.
     */
    int LABEL_VISIBILITY_LABELED = 1;

    /**
     * All labels will be invisible.
     */
    int LABEL_VISIBILITY_UNLABELED = 2;

    /**
     * All labels will be visible, without shifting between items.
     */
    int LABEL_VISIBILITY_LABELED_SHIFT_DISABLED = 3;
}
