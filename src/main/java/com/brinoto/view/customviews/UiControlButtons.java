/*
 * A segmented selector row in which one button is inflated per entry of the controls text array.
 * Each button's view id is set to its position, and a click stores that id as the selected index.
 * changeSelection then notifies the listener and marks as selected only the button whose id equals
 * selectedIndex, finding the buttons by those ids. Construction reads labels and the starting
 * index from XML attributes or takes a supplied array, then calls init, which needs controls
 * already set.
 */
package com.brinoto.view.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.util.FontUtils;

public class UiControlButtons extends LinearLayout {

    /**
     * Button labels; their count sets both the number of buttons and the panel's weightSum.
     */
    private CharSequence[] controls;

    // Variable contains the selection index for the array CharSequence[] controls
    private int selectedIndex = 0;

    // Layout definitions
    private View mViewReference = null;
    private LayoutInflater mInflater;
    private LinearLayout parentPanel = null;
    private View view;

    // Listeners
    private OnCheckedChangeListener listener;

    private Context mContext;

    public UiControlButtons(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UiControlButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);

        // Getting the set attributes
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.UiControlButtons, 0, 0);

        controls = styledAttributes.getTextArray(R.styleable.UiControlButtons_controls);
        // Defaults to 0 when the attribute is absent.
        selectedIndex = styledAttributes.getInteger(R.styleable.UiControlButtons_selectedIndex, 0);
        styledAttributes.recycle();

        init();

    }

    private void init() {
        mViewReference = mInflater.inflate(R.layout.view_uicontrol_buttons, this, true);

        parentPanel = mViewReference.findViewById(R.id.parentPanel);
        parentPanel.setBackgroundResource(R.drawable.rounded_corner_bottom_bg);
        // With weightSum equal to the count and each button weighted 1, three labels give each
        // button a third of the width.
        parentPanel.setWeightSum(controls.length);

        // A single params object is shared by every button, since all of them get the same zero
        // width and weight.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;


        for (int i = 0; i < controls.length; i++) {
            // Inflating the layout inside the linearlayout panel
            view = mInflater.inflate(R.layout.view_control_button, null, false);
            view.setLayoutParams(layoutParams);


            TextView btn = view.findViewById(R.id.tagButton);
            FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{btn});
            btn.setBackgroundResource(R.drawable.tab_color_selector);

            btn.setText(controls[i]);
            // The id doubles as the index, e.g. the third label gets id 2; the click handler and
            // changeSelection rely on this mapping.
            btn.setId(i);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = v.getId();
                    changeSelection();
                }
            });
            parentPanel.addView(view);
        }

        // Applies the starting selection; no listener can be registered yet during construction,
        // so none is notified here.
        changeSelection();
    }


    public void changeSelection() {
        // Fires on every call, even when the index did not change.
        if (null != listener) {
            listener.onCheckChanged(selectedIndex);
        }

        for (int i = 0; i < controls.length; ++i) {
            View newView = mViewReference.findViewById(i);
            newView.setSelected(i == selectedIndex);
        }
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        changeSelection();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public UiControlButtons(Context context, CharSequence[] list) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        controls = list;
        init();
    }

    public UiControlButtons(Context context) {
        // An empty array yields a panel with no buttons and a weightSum of 0.
        this(context, new CharSequence[0]);
    }

    public interface OnCheckedChangeListener {
        /**
         * This listener will be triggered for the newer index which got selected
         *
         * @param newIndex
         */
        void onCheckChanged(int newIndex);
    }
}
