/*
 * Shows a horizontal strip of animation modes and acts as the item view provider for
 * BrinotoRecyclerAdapter, creating and binding each row. Each tap goes through performFilterClick.
 * A tap on the current mode does nothing. A premium mode, for a user without premium, opens an
 * upgrade dialog. Any other mode becomes the current one, and the listener is told.
 * getPopulatedView must run before taps, refresh or purchase events can reach the list, because it
 * creates the adapter and registers on the event bus; unregister undoes that registration.
 * animationMode and position are shared by binding, clicks and the dialog's dismiss handler.
 */
package com.brinoto.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.adapter.BrinotoRecyclerAdapter;
import com.brinoto.anim.CustomAnim;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.login.LoginManager;
import com.brinoto.models.Filters;
import com.brinoto.util.Events;
import com.brinoto.util.FilterCreater;
import com.brinoto.util.FontUtils;
import com.brinoto.util.BrinotoEventBus;
import com.brinoto.util.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class HorizAnimationView implements View.OnClickListener, Interfaces.IAddListItemView {

    private Interfaces.OnFilterClickListener onFilterClickListener;
    private BaseActivity mContext;
    private RecyclerView mRecyclerView;
    private BrinotoRecyclerAdapter mRecyclerAdapter;
    private View view;
    private ArrayList<Filters.Filter> mArrayList;
    /**
     * List index of the last mode that was actually applied; the dismiss handler uses it to report
     * that mode again when an upgrade is declined.
     */
    private int position;
    private HorizOverlayView.ILayerView mLayerView;
    private BrinoToRangeSeekbar.OnRangeChangedListener onSeekBarChangeListener;

    /**
     * This holds a mode id from getType().getPosition(), not a list index; bind compares it with
     * each row to mark the selection.
     */
    private int animationMode = 0;
    private GoProWarningDialog goProWarningDialog;
    /**
     * -1 means no mode was requested. Otherwise it holds the mode id from the constructor's param,
     * which the delayed runnable applies once and then sets to 0.
     */
    private int inAppAnimationMode = -1;

    private float mSpeed, mTilt;
    private BrinoToRangeSeekbar.OnRangeChangedListener onTiltListener;

    public HorizAnimationView(final Context context, HorizOverlayView.ILayerView iLayerView, final String param) {
        mContext = ((BaseActivity) context);
        mLayerView = iLayerView;
        mArrayList = FilterCreater.getAnimationModes(mContext).getFilterList();
        if (!TextUtils.isEmpty(param)) {
            inAppAnimationMode = FilterCreater.getFilterAnimationTypeByID(param).getPosition();
        }
    }

    /**
     * Maps a mode id to its list index. If no mode matches, it returns 0, so an unknown id falls
     * back to the first row.
     */
    private int getPositionByMode(int mode) {
        for (Filters.Filter filter : mArrayList) {
            if (filter.getType().getPosition() == mode) {
                return mArrayList.indexOf(filter);
            }
        }
        return 0;
    }

    private void performFilterClick(final Filters.Filter filter, final int position) {
        // Tapping the mode that is already selected leaves everything unchanged.
        if (filter.getType().getPosition() == animationMode) {

        } else if (isPremium(filter)) {
            // For a locked mode, animationMode and position stay as they are, yet the listener
            // still gets the tapped row. The dismiss handler of the dialog decides whether that
            // choice is kept.
            showGoPremiumDialog(filter);
            hideSlider();
            onFilterClickListener.onFilterClick(mArrayList.get(position));
        } else {
            // The index and mode are stored before the adapter is notified, so the rebind marks
            // the new row as selected.
            this.position = position;
            hideSlider();
            animationMode = filter.getType().getPosition();
            onFilterClickListener.onFilterClick(mArrayList.get(position));
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When the dialog closes, a user who is still not premium has the listener called again with
     * the row at the stored position, which restores the earlier mode. A user who is now premium
     * has the locked mode adopted as current. In both cases the notify redraws the selection and
     * the pro badges.
     */
    private void showGoPremiumDialog(final Filters.Filter filter) {
        goProWarningDialog = new GoProWarningDialog(mContext);
        goProWarningDialog.showDialog(mContext, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialogInterface) {
                if (!LoginManager.getInstance().isPremium()) {
                    onFilterClickListener.onFilterClick(mArrayList.get(position));
                } else {
                    animationMode = filter.getType().getPosition();
                    position = mArrayList.indexOf(filter);
                }
                mRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(final ViewGroup groupView, final int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_anim_listing, groupView, false);
        // One click listener serves every row; the tag set in onBindViewHolder tells onClick which
        // index was tapped.
        view.setOnClickListener(this);
        FilterViewHolder filterViewHolder = new FilterViewHolder(view);
        filterViewHolder.titleFilter.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_primary_text));
        return filterViewHolder;
    }

    public View getPopulatedView(final int mode) {
        // The mode is set before the adapter exists, so the first bind already marks the right
        // row.
        animationMode = mode;
        final LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        params.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.setLayoutParams(params);
        linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_default));

        mRecyclerView = new RecyclerView(mContext);
        int pading = Utils.dpToPx(mContext, 1);
        mRecyclerView.setPadding(pading, pading, pading, pading);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_default));
        mRecyclerAdapter = new BrinotoRecyclerAdapter();
        // The item count is fixed at the list's size at this moment.
        mRecyclerAdapter.setParamaters(mArrayList.size(), this);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        linearLayout.addView(mRecyclerView);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        mRecyclerView.setLayoutParams(params);
        // Passes the layer's current animation mode as the adapter position to scroll to.
        mRecyclerView.scrollToPosition(mLayerView.getAnimationMode());
        BrinotoEventBus.getDefault().register(HorizAnimationView.this);

        // Apply the animation mode passed in the constructor once the list is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The test > 0 skips both -1 and the 0 written after the first run, so the
                // requested mode is applied at most once. For example, if param resolves to mode
                // id 3, getPositionByMode(3) finds its row and that row is clicked as if tapped.
                if (inAppAnimationMode > 0) {
                    int animMode = getPositionByMode(inAppAnimationMode);
                    performFilterClick(mArrayList.get(animMode), animMode);
                    inAppAnimationMode = 0;
                }
            }
        }, 150);
        return linearLayout;
    }

    @Override
    public void onBindViewHolder(final int i, final RecyclerView.ViewHolder viewHolder) {
        final FilterViewHolder filterViewHolder = (FilterViewHolder) viewHolder;
        final Filters.Filter filter = mArrayList.get(i);

        filterViewHolder.filterImage.setImageResource(filter.getDrawable());
        filterViewHolder.titleFilter.setText(filter.getName());
        if (animationMode == filter.getType().getPosition()) {
            filterViewHolder.itemView.setSelected(true);
        } else {
            filterViewHolder.itemView.setSelected(false);
        }
        // The pro badge appears only for premium modes while the user lacks premium, so a notify
        // after a purchase hides every badge.
        if (isPremium(filter)) {
            filterViewHolder.textPro.setVisibility(View.VISIBLE);
        } else {
            filterViewHolder.textPro.setVisibility(View.GONE);
        }
        // The row's index at bind time is stored as its tag, and onClick reads it back.
        filterViewHolder.itemView.setTag(i);
    }

    @Override
    public void onClick(final View view) {

        int position = (int) view.getTag();
        final Filters.Filter filter = mArrayList.get(position);
        performFilterClick(filter, position);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void purchaseFinished(final Events.PurchaseFinishedEvent purchaseFinishedEvent) {
        if (null != mRecyclerAdapter) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
        if (null != goProWarningDialog && goProWarningDialog.isShowing()) {
            goProWarningDialog.dismiss();
        }
    }

    /**
     * Does the same work as purchaseFinished, for callers that have no event.
     */
    public void refresh() {
        if (null != mRecyclerAdapter) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
        if (null != goProWarningDialog && goProWarningDialog.isShowing()) {
            goProWarningDialog.dismiss();
        }
    }

    /**
     * A mode is locked only when it is premium and the user is not.
     */
    private boolean isPremium(final Filters.Filter filter) {
        return filter.isPremium() && !LoginManager.getInstance().isPremium();
    }

    @Override
    public int getItemViewType(final int i) {
        // All rows share a single view type.
        return 0;
    }

    public void hideSlider() {
        CustomAnim.hideSlider2(mLayerView.getFragment());
    }

    public void setOnFilterClickListener(final Interfaces.OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    public void setSeekBarChangeListener(final BrinoToRangeSeekbar.OnRangeChangedListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    public void setSpeed(int speed) {
        // Stores the speed minus one, with a floor of zero: 3 becomes 2, and 0 or a negative value
        // becomes 0.
        mSpeed = speed > 0 ? speed - 1 : 0;
    }

    public void setTilt(final float tilt) {
        mTilt = tilt;
    }

    public void setTiltListener(final BrinoToRangeSeekbar.OnRangeChangedListener onTiltListener) {
        this.onTiltListener = onTiltListener;
    }

    public void unregister() {
        BrinotoEventBus.getDefault().unregister(HorizAnimationView.this);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        private ImageView filterImage;
        private TextView titleFilter;
        private ImageView textPro;

        public FilterViewHolder(final View view) {
            super(view);
            filterImage = view.findViewById(R.id.imgFilter);
            titleFilter = view.findViewById(R.id.titleFilter);
            textPro = view.findViewById(R.id.textPro);
            // Fonts are set only when the layout contains the title view.
            if (null != titleFilter) {

                FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{titleFilter});
            }
        }
    }
}
