/*
 * Searches an online image service and shows the results in a two-column staggered grid, starting
 * with a default set requested when the view is first built. A query comes from the field's IME
 * search action or from the Enter key. search() drops a repeat of the last query, ignoring case,
 * then clears the grid and requests page 1 with this fragment as both response and error listener.
 * onResponse attaches a BrinotoRecyclerAdapter sized to the results, and the adapter calls back
 * into createViewHolder and onBindViewHolder. Tapping a result downloads its full image through
 * the activity and passes the bitmap to the OnImageSelectedListener.
 */
package com.brinoto.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinoto.R;
import com.brinoto.adapter.BrinotoRecyclerAdapter;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.managers.ImageSearch;
import com.brinoto.models.Categories;
import com.brinoto.util.Utils;
import com.brinoto.view.DynamicHeightImageView;

import java.util.ArrayList;

/**
 * searching layout
 */
public class PhotoSearchFragment extends BaseFragment implements Response.Listener<Object>,
        Response.ErrorListener, Interfaces.IAddListItemView, View.OnClickListener {
    /**
     * Result list of unknown element type; onBindViewHolder casts each element to
     * Categories.Category.
     */
    private ArrayList<?> mArrayList;
    private BrinotoRecyclerAdapter mAdapter;
    private EditText mSearchView;
    private ProgressBar mProgress;
    private TextView mNoContentTV;
    private ImageView mCancel;
    private RecyclerView mRecyclerView;
    /**
     * The last query sent; the empty string means none yet, so the first query always runs.
     * onErrorResponse resets it.
     */
    private String mQuery = "";
    private TextView mPixabayLogo;
    private Interfaces.OnImageSelectedListener mOnImageSelectionListener;
    /**
     * Root view inflated once and reused, so results and the default request survive view
     * recreation.
     */
    private View mViewReference = null;
    /**
     * When the user starts dragging the grid, the keyboard is hidden and focus moves to the grid
     * so the field no longer holds it.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                Utils.hideSoftKeyboard(getActivityContext(), mViewReference);
                mRecyclerView.requestFocus();

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * hide the progress bar
     */
    private void hideProgress() {
        // Also sets the grid background to the same colour that showProgress uses.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.app_default));
        }
    }

    /**
     * search query in pixabay
     *
     * @REM: Checking for the keyword already searched.
     */
    private void search(String query) {
        // The keyboard is hidden before the duplicate check, so a repeated query still closes it.
        Utils.hideSoftKeyboard(getActivityContext(), mViewReference);
        // A query of "Cats" after "cats" returns here, and the grid keeps its current results.
        if (!TextUtils.isEmpty(mQuery) && mQuery.equalsIgnoreCase(query)) {
            return;
        }
        mNoContentTV.setVisibility(View.GONE);
        this.mQuery = query;
        showProgress();
        // A count of 0 empties the grid while the new request is in flight.
        mAdapter.updateCount(0);
        FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent("Search", "Query",
                mQuery);
        // Only page 1 is requested; the results arrive in onResponse and failures in
        // onErrorResponse.
        ImageSearch.getInstance().search(query, 1, this, this);
    }

    /**
     * show Progress bar
     */
    private void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.app_default));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_search_results, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(int position, RecyclerView.ViewHolder viewHolder) {
        // Positions index mArrayList directly; there is no header slot.
        Categories.Category category = (Categories.Category) mArrayList.get(position);
        SearchViewHolder searchViewHolder = (SearchViewHolder) viewHolder;
        searchViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The preview width divided by its height gives the cell shape; a 640x427 preview gives
        // about 1.5, so cells in the staggered grid vary in height.
        searchViewHolder.imageView.setAspectRatio((float) category.getPreviewWidth() / (float) category
                .getPreviewHeight());
        searchViewHolder.imageView.setTag(R.id.tagImageUri, category);
        // DiskCacheStrategy.ALL caches both the original and the resized image, so rebinding a
        // scrolled-back cell avoids a refetch.
        Glide.with(getActivityContext())
                .load(category.getThumbUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.content_background)
                .into(searchViewHolder.imageView);
        searchViewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Object object = view.getTag(R.id.tagImageUri);
        // Only a view tagged with a Categories.Category continues; any other click returns without
        // effect.
        if (object == null || !(object instanceof Categories.Category)) {
            return;
        }
        FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent("Search", "Image-Selected",
                mQuery);
        final Categories.Category category = (Categories.Category) object;
        // The full-size URL is fetched rather than the thumbnail, and the progress shown by the
        // activity is hidden on both success and failure. Only success reaches the listener.
        getActivityContext().downloadBitmap(category.getImgUrl(), new Interfaces.OnBitmapRetrieved() {
            @Override
            public void onSuccessfulResponse(Bitmap response) {
                getActivityContext().hideBrinotoProgress();
                if (mOnImageSelectionListener != null) {
                    mOnImageSelectionListener.onBitmapLoaded(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                getActivityContext().hideBrinotoProgress();
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Built only on the first call; later calls detach the kept root from its old parent,
        // because a View can have only one parent.
        if (mViewReference == null) {
            mViewReference = inflater.inflate(R.layout.activity_search, container, false);
            mRecyclerView = mViewReference.findViewById(R.id.recyclerView);
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mProgress = mViewReference.findViewById(R.id.progressBar);
            mSearchView = mViewReference.findViewById(R.id.searchView);
            mNoContentTV = mViewReference.findViewById(R.id.noContentTextView);
            mPixabayLogo = mViewReference.findViewById(R.id.pixabayLogo);
            // Places the logo drawable at the end of the text; tapping it opens the service's
            // website in a browser.
            mPixabayLogo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pixabay_logo, 0);
            mPixabayLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://pixabay.com/"));
                    startActivity(browserIntent);
                }
            });
            mCancel = mViewReference.findViewById(R.id.crossButton);
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the text fires the TextWatcher, which hides this cancel button
                    // again.
                    mSearchView.setText("");
                }
            });
            mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning false leaves the default editor-action handling in place.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Appending "" turns the Editable into a String.
                        search(mSearchView.getText() + "");
                    }
                    return false;
                }
            });
            mSearchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The cancel button shows only while the field has text.
                    if (TextUtils.isEmpty(s)) {
                        mCancel.setVisibility(View.GONE);
                    } else {
                        mCancel.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            mSearchView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Fires only on key down. If both this listener and the IME action run for the
                    // same text, the second search() call matches mQuery and returns early.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        search(mSearchView.getText() + "");
                    }
                    return false;
                }
            });
            // The adapter is created here but attached only in onResponse, once results exist.
            mAdapter = new BrinotoRecyclerAdapter();
            mRecyclerView.setOnScrollListener(mScrollListener);
            showProgress();
            // The default image set is requested with the progress bar already showing; its
            // response goes through onResponse like a search result.
            ImageSearch.getInstance().getDefaultImages(this, this);
        } else {
            if (mViewReference.getParent() != null) {
                ((ViewGroup) mViewReference.getParent()).removeView(mViewReference);
            }
        }
        // Logged on every onCreateView, including when the kept view is reused.
        FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsScreenName(getActivityContext(), "SearchScreen");
        return mViewReference;
    }

    @Override
    public void onResponse(Object response) {
        hideProgress();
        // Only a Categories response with at least one item fills the grid; a null, other-typed or
        // empty response shows the no-content text.
        if (response != null && response instanceof Categories) {
            mArrayList = ((Categories) response).getArrlistItem();
            if (mArrayList != null && mArrayList.size() > 0) {
                // The adapter is re-sized and re-attached for each response, so the new list
                // replaces the old one.
                mAdapter.setParamaters(mArrayList.size(), this);
                mRecyclerView.setAdapter(mAdapter);
                mNoContentTV.setVisibility(View.GONE);
            } else {
                mNoContentTV.setVisibility(View.VISIBLE);
            }
        } else {
            mNoContentTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a 100 ms delay, focus moves to the logo and the keyboard is hidden, so returning
        // to the screen does not reopen the keyboard on the search field.
        mSearchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPixabayLogo.requestFocus();
                Utils.hideSoftKeyboard(getActivityContext(), mViewReference);
            }
        }, 100);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        hideProgress();
        // Clearing the query lets the user retry the same text, which search() would otherwise
        // skip as a duplicate.
        mQuery = "";
        mNoContentTV.setVisibility(View.VISIBLE);
    }

    public void setOnImageSelectionListener(Interfaces.OnImageSelectedListener onImageSelectionListener) {
        this.mOnImageSelectionListener = onImageSelectionListener;
    }

    /**
     * Holds the aspect-ratio image view that onBindViewHolder sizes and loads.
     */
    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        DynamicHeightImageView imageView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }

}
