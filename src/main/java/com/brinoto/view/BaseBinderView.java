/*
 * Base LinearLayout for views that act as RecyclerView item binders. It caches the inflater,
 * application state, a data collection and two titles. Its hooks for creating holders, binding and
 * recycling do nothing by default, and subclasses override them. getTypeId reports layoutId, which
 * stays 0 unless a subclass assigns it.
 */
package com.brinoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.application.BrinoToApplication;

import java.util.ArrayList;

public class BaseBinderView extends LinearLayout {


    protected LayoutInflater mInflater = null;

    /**
     * Returned by getTypeId as this binder's view type.
     */
    protected int layoutId;

    protected Context mContext;

    /**
     * setCollection stores the given list reference as is.
     */
    private ArrayList<?> mCollection;

    private String mDeepTitle;

    protected BrinoToApplication mAppState;

    private String screenTitle;

    public BaseBinderView(Context context) {
        this(context, null);
    }

    public BaseBinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BaseBinderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // The cast requires the application class to be BrinoToApplication. Any other class
        // throws ClassCastException.
        mAppState = (BrinoToApplication) context.getApplicationContext();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCollection(ArrayList<?> collection) {
        mCollection = collection;
    }

    public ArrayList<?> getCollection() {
        return mCollection;
    }

    public void setDeepTitle(String deepTitle) {
        mDeepTitle = deepTitle;
    }

    public String getDeepTitle() {
        return mDeepTitle;
    }

    public void setScreenTitle(String screenName) {
        this.screenTitle = screenName;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    /**
     * Inflates without attaching, because RecyclerView or the caller adds the view itself. The
     * parent only supplies layout parameters.
     */
    protected View getNewView(int layout, ViewGroup parent) {
        View view;
        if (parent != null) {
            view = mInflater.inflate(layout, parent, false);
        } else {
            // With no parent given, this view supplies the layout parameters instead.
            view = mInflater.inflate(layout, this, false);
        }
        return view;
    }

    public int getTypeId() {
        return layoutId;
    }

    /**
     * Returns null by default, so any subclass used to create holders must override it.
     */
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewParent, int viewType) {
        return null;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, Object dataList, boolean isRefresh) {
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }
}
