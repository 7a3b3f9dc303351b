/*
 * Builds and fills RecyclerView rows for a tutorials list that mixes tutorial rows with ad rows.
 * createViewHolder picks the holder by view type, and populate fills it by holder class: it hands
 * ad holders to a shared AdsView and fills tutorial holders itself. Each tutorial row stores its
 * Tutorial model as the item view's tag. onClick later reads that tag to open the linked video,
 * either in YoutubeActivity or in a browser tab. onRefresh clears the AdsView state.
 */
package com.brinoto.view.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.models.Base;
import com.brinoto.models.Tutorial;
import com.brinoto.util.FontUtils;
import com.brinoto.util.Utils;
import com.brinoto.view.AdsView;
import com.brinoto.view.BaseView;
import com.brinoto.youtube.YoutubeActivity;

public class TutorialItemView extends BaseView {
    /**
     * Only VIEW_TYPE_TUTORIAL is tested in createViewHolder, so VIEW_TYPE_ADS and any other number
     * all produce an ad holder.
     */
    public final static int VIEW_TYPE_TUTORIAL = 0;
    public final static int VIEW_TYPE_ADS = 1;
    /**
     * Created once in the constructor and shared by every ad row this view populates.
     */
    private AdsView mAdsView;

    public TutorialItemView(Context context, BaseFragment fragment) {
        super(context, fragment);
        mAdsView = new AdsView(context, fragment);
    }

    @Override
    public View getPopulatedView() {
        // Rows come from createViewHolder and populate, so this view supplies no single populated
        // view.
        return null;
    }

    /**
     * The display name is preferred for the label, with the plain text used otherwise. The image
     * URL is preferred, then the thumbnail URL, and an empty string is passed when both are empty.
     */
    private void populateTutorialView(TutorialViewHolder holder, Base base) {
        Tutorial tut = (Tutorial) base;
        if (!TextUtils.isEmpty(tut.getDisplayName())) {
            holder.txtItem.setText(tut.getDisplayName());
        } else if (!TextUtils.isEmpty(tut.getText())) {
            holder.txtItem.setText(tut.getText());
        } else {
            holder.txtItem.setText(tut.getText());
        }

        if (!TextUtils.isEmpty(tut.getImgUrl())) {
            mContext.bindImage(holder.imgItem, tut.getImgUrl());
        } else if (!TextUtils.isEmpty(tut.getThumbUrl())) {
            mContext.bindImage(holder.imgItem, tut.getThumbUrl());
        } else {
            mContext.bindImage(holder.imgItem, "");
        }
        // onClick reads this tag to find which tutorial was tapped, so it must be set on every
        // bind.
        holder.itemView.setTag(tut);
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TUTORIAL) {
            View view = mInflater.inflate(R.layout.view_item_tutorial, parent, false);
            RecyclerView.ViewHolder holder = new TutorialViewHolder(view);
            // Only tutorial rows get this click listener; ad holders are returned without one.
            holder.itemView.setOnClickListener(this);
            return holder;
        } else {
            return new AdsView.AdsViewHolder(mInflater.inflate(R.layout.layout_ads, parent, false));
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The tag is the Tutorial set in populateTutorialView. Any other tag, including null, is
        // ignored.
        Object tagObject = v.getTag();

        if (tagObject instanceof Tutorial) {
            Tutorial tutorial = (Tutorial) tagObject;
            // Only the "ytdeeplink" link type is handled, compared without regard to case; every
            // other deep link does nothing here.
            if ("ytdeeplink".equalsIgnoreCase(tutorial.getDeepLink())) {
                if (Utils.isYoutubeInstalled(mContext)) {
                    Intent youTubeIntent = new Intent(mContext, YoutubeActivity.class);
                    // deeplinkUrl is passed unchanged under "video_url_key" for YoutubeActivity to
                    // read.
                    youTubeIntent.putExtra("video_url_key", tutorial.getDeeplinkUrl());
                    mContext.startActivity(youTubeIntent);

                } else {
                    // deeplinkUrl is appended as the watch query value, so it is treated as a bare
                    // video id on this path.
                    mContext.openChromeTab("http://www.youtube.com/watch?v=" + tutorial.getDeeplinkUrl(), mContext.getString(R.string.tutorials));
                }
            }

        }
    }

    public void onRefresh() {
        if (mAdsView != null) {
            mAdsView.clear();
        }
    }

    /**
     * The holder's class, not the model, decides how the row is filled, so base must be a Tutorial
     * whenever holder is a TutorialViewHolder, or the cast fails.
     */
    public void populate(RecyclerView.ViewHolder holder, Base base, int position) {
        if (holder instanceof TutorialViewHolder) {
            populateTutorialView((TutorialViewHolder) holder, base);
        } else if (holder instanceof AdsView.AdsViewHolder) {
            mAdsView.populateAds(holder, base, position);
        }
    }

    private class TutorialViewHolder extends RecyclerView.ViewHolder {
        TextView txtItem;
        ImageView imgItem;

        public TutorialViewHolder(View mView) {
            super(mView);
            txtItem = mView.findViewById(R.id.txtItem);
            imgItem = mView.findViewById(R.id.imgItem);
            // The custom regular font is applied once per holder here, not on every bind.
            FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{txtItem});

        }
    }
}
