/*
 * Hosts an inflated sticker layout and sizes and places its inner zoom layout once, during the
 * first measure after construction or after setParentWidthHeight. The size comes from XML
 * attributes or, for the "image" type, from the application's cutout bitmap, and custom dimensions
 * can rebase it. The position is either centered in the parent area or taken from the left and top
 * attributes. A PushBtnTouchListener on the push button inside the zoom layout resizes and rotates
 * it by drag. Clicks on the zoom layout are forwarded, with this view as the source, to the
 * listener set through setOnClickListener.
 */
package com.brinoto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinoto.R;
import com.brinoto.application.BrinoToApplication;

public class BrinotoStickerView extends LinearLayout implements View.OnClickListener {

    private View.OnClickListener mOnClickListener;
    private ZoomLayout mZoomLayout;
    private boolean mCenterInParent = true;
    private float mImageHeight;
    private float mImageWidth;
    private float mPushImageWidth;
    private float mPushImageHeight;
    private int mLeft = 0;
    private int mTop = 0;
    private String mViewType = "";
    /**
     * Pixels per density-independent pixel, computed in the constructor before parseAttr uses it
     * for attribute defaults.
     */
    private float _1dp;
    /**
     * -1 means no parent size was supplied, so setViewToAttr derives one from the measured size
     * instead.
     */
    private int mParentHeight = -1;
    private int mParentWidth = -1;
    /**
     * Once true, later passes through setViewToAttr keep the zoom layout's current width and
     * height and only recompute its margins; nothing sets it back to false.
     */
    private boolean mParentDimSet = false;
    /**
     * One-shot guard so that onMeasure sizes and places the zoom layout only once;
     * setParentWidthHeight clears it to force another pass.
     */
    private boolean hasSetParamsForView = false;
    private boolean isCustomDimensions;
    private float mCustomWidth;
    private float mCustomHeight;

    /**
     * These values are only read by setImageDim inside setViewToAttr, so they change the zoom
     * layout's size only if that pass runs while mParentDimSet is still false.
     */
    public void setCustomImageWidth(boolean isCustomDimension, float width, float height) {
        mCustomWidth = width;
        mCustomHeight = height;
        isCustomDimensions = isCustomDimension;
        invalidate();
    }

    /**
     * Clearing hasSetParamsForView makes the next onMeasure recompute the margins against this
     * size; after the first pass the zoom layout keeps its size because mParentDimSet stays true.
     */
    public void setParentWidthHeight(int width, int height) {
        mParentWidth = width;
        mParentHeight = height;
        hasSetParamsForView = false;
        invalidate();
    }

    /**
     * Multiplies the zoom layout's current on-screen size by the given factor, so 200 by 100 at
     * 1.5 becomes 300 by 150; the margins are untouched, so it grows from its top-left corner, and
     * repeated calls compound.
     */
    public void setScale(float width) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mZoomLayout.getLayoutParams();
        lp.width = (int) (mZoomLayout.getWidth() * width);
        lp.height = (int) (mZoomLayout.getHeight() * width);
        mZoomLayout.setLayoutParams(lp);
    }

    public ViewGroup.LayoutParams getViewLayoutParams() {
        return mZoomLayout.getLayoutParams();
    }

    public BrinotoStickerView(Context context) {
        this(context, null, 0);
    }

    public BrinotoStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrinotoStickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _1dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        // Inflated without a root and then added to fill this view, so its params here are
        // MATCH_PARENT on both sides.
        View pxSticker = View.inflate(context, R.layout.brinoto_sticker_view, null);
        addView(pxSticker, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mZoomLayout = pxSticker.findViewById(R.id.llFrameLayout);
        // Attributes must be parsed before the touch listener is built because mViewType is passed
        // to it.
        parseAttr(context, attrs);
        mZoomLayout.findViewById(R.id.imgPush).setOnTouchListener(new PushBtnTouchListener(mZoomLayout, mViewType));
        // Clicks land on the zoom layout rather than on this view, and onClick relays them.
        mZoomLayout.setOnClickListener(this);
    }

    private void parseAttr(Context context, AttributeSet attrs) {
        // Without attributes every field keeps its declared default: centered, zero size and an
        // empty type.
        if (attrs == null) return;
        TypedArray dersArray = context.obtainStyledAttributes(attrs, R.styleable.BrinotoStickerView);
        if (dersArray != null) {
            int count = dersArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = dersArray.getIndex(i);
                // Indices into R.styleable.BrinotoStickerView
                if (attr == 0) {
                    mCenterInParent = dersArray.getBoolean(attr, true);
                } else if (attr == 2) {
                    mImageHeight = dersArray.getDimension(attr, 150 * _1dp);
                } else if (attr == 3) {
                    mImageWidth = dersArray.getDimension(attr, 150 * _1dp);
                } else if (attr == 7) {
                    mPushImageWidth = dersArray.getDimension(attr, 30 * _1dp);
                } else if (attr == 6) {
                    mPushImageHeight = dersArray.getDimension(attr, 30 * _1dp);
                } else if (attr == 4) {
                    mLeft = (int) dersArray.getDimension(attr, 0 * _1dp);
                } else if (attr == 8) {
                    mTop = (int) dersArray.getDimension(attr, 0 * _1dp);
                } else if (attr == 9) {
                    mViewType = dersArray.getString(attr);
                }
            }
            dersArray.recycle();
        }

        // For the "image" type any XML width and height are replaced; with a bitmap both branches
        // end at its own pixel size, e.g. 400 by 800 gives ratio 2, width 400 and height 2 × 400 =
        // 800.
        if (!TextUtils.isEmpty(mViewType) && mViewType.equals("image")) {
            Bitmap bitmap = BrinoToApplication.getInstance().getCutoutBitmap();
            if (bitmap != null) {
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                float ratio = (float) height / width;
                if (ratio > 1f) {
                    mImageWidth = width;
                    mImageHeight = ratio * mImageWidth;
                } else {
                    mImageHeight = height;
                    mImageWidth = mImageHeight / ratio;
                }
            } else {
                // With no cutout bitmap the ratio is fixed at 1, so the else branch sets both
                // sides to the stickers_default_height dimension.
                float ratio = 1f;
                if (ratio > 1f) {
                    mImageWidth = getResources().getDimension(R.dimen.stickers_default_height);
                    mImageHeight = mImageWidth * ratio;
                } else {
                    mImageHeight = getResources().getDimension(R.dimen.stickers_default_height);
                    mImageWidth = mImageHeight / ratio;
                }
            }
        }
    }

    /**
     * Keeps the cutout bitmap's aspect ratio but, with custom dimensions on, rebases on the custom
     * width for tall bitmaps and on the custom height otherwise; a 400 by 800 bitmap with custom
     * width 300 gives 300 by 600, and an 800 by 400 one with custom height 200 gives 400 by 200.
     * With no bitmap the image size is left unchanged.
     */
    private void setImageDim() {
        Bitmap bitmap = BrinoToApplication.getInstance().getCutoutBitmap();
        if (null != bitmap) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // The ratio is taken before width and height may be overwritten by the custom values.
            float ratio = (float) height / (float) width;
            if (isCustomDimensions) {
                width = (int) mCustomWidth;
                height = (int) mCustomHeight;
            }
            if (ratio > 1f) {
                mImageWidth = width;
                mImageHeight = ratio * mImageWidth;
            } else {
                mImageHeight = height;
                mImageWidth = mImageHeight / ratio;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setParamsForView(widthMeasureSpec, heightMeasureSpec);
    }

    private void setParamsForView(int w, int h) {
        // The view's own layout params exist only after it has been added to a parent, so measures
        // before that do not use up the one-shot guard.
        if (null != getLayoutParams() && !hasSetParamsForView) {
            hasSetParamsForView = true;
            // A MATCH_PARENT side takes its size from the measure spec; any other value is passed
            // through as it stands.
            setViewToAttr(getLayoutParams().width == LayoutParams.MATCH_PARENT ? MeasureSpec.getSize(w) : getLayoutParams().width, getLayoutParams().height == LayoutParams.MATCH_PARENT ? MeasureSpec.getSize(h) : getLayoutParams().height);
        }
    }

    private void setViewToAttr(int width, int height) {

        if (isCustomDimensions) {
            setImageDim();
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mZoomLayout.getLayoutParams();
        // Size is applied only on the first pass, so later passes such as those after
        // setParentWidthHeight do not replace a size set through the push button or setScale.
        if (!mParentDimSet) {
            mParentDimSet = true;
            lp.width = (int) mImageWidth;
            lp.height = (int) mImageHeight;
        }

        int top = 0, left = 0;
        int pWidth = mParentWidth;
        int pHeight = mParentHeight;
        // Without a supplied parent size the area is the measured size, with the height reduced by
        // twice the abc_action_button_min_width dimension.
        if (pHeight == -1 || pWidth == -1) {
            pWidth = width;
            pHeight = height - (2 * getContext().getResources().getDimensionPixelOffset(R.dimen.abc_action_button_min_width));
        }
        // Centering subtracts half the sticker from half the area, e.g. area width 1080 and
        // sticker width 400 give left 540 − 200 = 340; a sticker larger than the area gets a
        // negative margin.
        if (mCenterInParent) {
            left = pWidth / 2 - (lp.width / 2);
            top = pHeight / 2 - (lp.height / 2);
        } else {
            // Negative left or top attributes are clamped to zero.
            left = mLeft > 0 ? mLeft : 0;
            top = mTop > 0 ? mTop : 0;
        }
        lp.leftMargin = left;
        lp.topMargin = top;
        mZoomLayout.updateLayoutParams(lp);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // The stored listener receives this sticker view rather than the clicked zoom layout; with
        // none set the click is ignored.
        if (mOnClickListener != null)
            mOnClickListener.onClick(BrinotoStickerView.this);
    }
}
