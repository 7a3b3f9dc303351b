/*
 * Shows a home-page row made of a "create new" tile followed by the user's draft posts in a
 * horizontal list. bind reloads the drafts from BrinotoHelper on every call. It builds the
 * BrinotoRecyclerAdapter and its callbacks only the first time, and after that it only passes the
 * new item count. Position 0 is the create tile, and position n shows draft n-1. Every tile and
 * the "see all" label send clicks to onClick, which tells the tiles apart by their view tag: a
 * null tag means the create tile and a Post tag means a draft.
 */
package com.brinoto.home;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.brinoto.R;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.adapter.BrinotoRecyclerAdapter;
import com.brinoto.admob.UtilsKt;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.databinding.LayoutHomeCreateProjectBinding;
import com.brinoto.databinding.LayoutHomeProjectBinding;
import com.brinoto.databinding.LayoutHomeProjectItemBinding;
import com.brinoto.dbhelper.BrinotoHelper;
import com.brinoto.home.HomePageTemplateProductsModel.Section;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.models.Post;
import com.brinoto.util.StringSignature;
import com.brinoto.view.HorizontalRecyclerView;

import java.util.ArrayList;
import java.util.Date;

public class ProjectHomeViewHolder extends ItemViewHolder implements View.OnClickListener {
    private final LayoutInflater inflater;
    private LayoutHomeProjectBinding binding;
    private Section section;
    private BrinotoRecyclerAdapter recyclerAdapter;
    /**
     * Replaced on each bind. The adapter callbacks and getCount read this field when they run, so
     * assigning a new list is enough for the existing adapter to use the new drafts.
     */
    private ArrayList<Post> mArrlistPosts;

    public ProjectHomeViewHolder(LayoutHomeProjectBinding binding) {
        super(binding);
        this.binding = binding;
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public void bind(Section section) {
        // A null section leaves the row as it was last bound.
        if (section != null) {
            this.section = section;
            binding.icNew.setVisibility(section.isNew() ? View.VISIBLE : View.GONE);
            binding.headerText.setText(section.getTitle());
            binding.tvSeeAll.setOnClickListener(this);
            mArrlistPosts = BrinotoHelper.getInstance().getAllPosts(BrinotoHelper.UploadType.draft, 15);
            // The adapter, its layout manager and its callbacks are set up only on the first bind.
            // Later binds reuse them and only change the item count.
            if (recyclerAdapter == null) {
                recyclerAdapter = new BrinotoRecyclerAdapter();
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                binding.recycleView.setLayoutManager(layoutManager);
                // The count is the number of drafts plus one for the leading create tile, so 3
                // drafts give 4 items.
                recyclerAdapter.setParamaters(getCount(), new Interfaces.IAddListItemView() {
                    @Override
                    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
                        if (viewType == 0) {
                            // This holder never gets a tag, and onClick relies on that null tag to
                            // start a new project.
                            RecyclerView.ViewHolder viewHolder = new BrinotoRecyclerAdapter.ViewHolder(LayoutHomeCreateProjectBinding.inflate(LayoutInflater.from(getContext())).getRoot());
                            viewHolder.itemView.setOnClickListener(ProjectHomeViewHolder.this);
                            return viewHolder;
                        }
                        RecyclerView.ViewHolder viewHolder = new HorizontalRecyclerView.ProjectItemViewHolder(LayoutHomeProjectItemBinding.inflate(LayoutInflater.from(getContext())).getRoot());
                        viewHolder.itemView.setOnClickListener(ProjectHomeViewHolder.this);
                        return viewHolder;
                    }

                    @Override
                    public void onBindViewHolder(int index, RecyclerView.ViewHolder holder) {
                        // The create-tile holder fails this check, so it is never bound and keeps
                        // its null tag.
                        if (holder instanceof HorizontalRecyclerView.ProjectItemViewHolder) {
                            HorizontalRecyclerView.ProjectItemViewHolder projectItemViewHolder = (HorizontalRecyclerView.ProjectItemViewHolder) holder;
                            // Positions are shifted by one for the create tile: position 1 shows
                            // draft 0, position 3 shows draft 2.
                            Post project = mArrlistPosts.get(index - 1);
                            Glide.with(inflater.getContext())
                                    .load(project.getContentUrl())
                                    .apply(new RequestOptions().transforms(new CenterCrop(),
                                            new RoundedCorners(inflater.getContext().getResources().getDimensionPixelSize(R.dimen.onboard_padding_12))))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .signature(new StringSignature(project.getUpdatedDate()))
                                    .placeholder(R.drawable.rounded_corner_selected_12dp).into(projectItemViewHolder.squareImageView);

                            // The date label appears only for a positive timestamp. A value of 0
                            // hides it, and otherwise it reads like "05 Mar 2021".
                            if (project.getUpdatedDate() > 0) {
                                projectItemViewHolder.tvTitle.setVisibility(View.VISIBLE);
                                projectItemViewHolder.tvTitle.setText(DateFormat.format("dd MMM yyyy", new Date(project.getUpdatedDate())).toString());
                            } else {
                                projectItemViewHolder.tvTitle.setVisibility(View.GONE);
                            }
                            projectItemViewHolder.icLogo.setVisibility(project.getMetadata().isPreloaded() ? View.VISIBLE : View.GONE);
                            // Stores the Post so that onClick can open it for editing.
                            holder.itemView.setTag(project);
                        }
                    }

                    @Override
                    public int getItemViewType(int position) {
                        // Only position 0 uses the create-tile view type.
                        return position > 0 ? 1 : 0;
                    }
                });
                binding.recycleView.setAdapter(recyclerAdapter);
            } else {
                recyclerAdapter.updateAdapterCount(getCount());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // "See all" opens the draft page inside BrinotoFragmentActivity with the action bar
        // hidden.
        if (v.getId() == R.id.tv_see_all) {
            FirebaseAnalyticsManager.getInstance().logFireBaseEvents("ActionHome", "ProjectsViewAll", "Projects");
            Intent intent = new Intent(getContext(), BrinotoFragmentActivity.class);
            intent.putExtra("bundle_key_deeplink", R.id.DraftPage);
            intent.putExtra("bundle_show_actionbar", false);
            getContext().startActivity(intent);
        } else {
            // The create tile clears any pending in-app deep link before image selection, so a
            // link set earlier (for example by a store item) does not carry over into a new
            // project.
            if (v.getTag() == null) {
                FirebaseAnalyticsManager.getInstance().logFireBaseEvents("ActionHome", "CreateNew", "CreateNew");
                BrinoToApplication.getInstance().setDeeplinkUriForInApp(null);
                getContext().dispatchImageSelectionIntent();
            } else {
                // Opening a draft happens inside the interstitial-ad callback. After the editor is
                // launched, the next interstitial is loaded.
                UtilsKt.showInterstitialAds(() -> {
                    Post project = (Post) v.getTag();
                    FirebaseAnalyticsManager.getInstance().logFireBaseEvents("ActionHome", "Projects", "Projects");
                    getContext().launchEditPost(project);
                    UtilsKt.loadInterstitialAds(R.string.interstitial_ads1_live, getContext());
                    return null;
                }, getContext());

            }
        }
    }

    public static ProjectHomeViewHolder create(LayoutInflater inflater) {
        return new ProjectHomeViewHolder(LayoutHomeProjectBinding.inflate(inflater));
    }

    /**
     * The draft count plus one for the create tile. bind loads mArrlistPosts before every call to
     * this method.
     */
    private int getCount() {
        return mArrlistPosts.size() + 1;
    }

}
