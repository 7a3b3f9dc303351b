/*
 * ImageView that loads images through its host AppBaseActivity and can keep itself square. The
 * square option comes from the CrossFade isSquareImage attribute, which defaults to true. When it
 * is on, onMeasure reuses the width spec as the height spec. URLs have spaces encoded as %20
 * before they are handed to the activity.
 */
package com.brinoto.view.stickers;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.volley.UrlTypes;
import com.brinoto.R;
import com.brinoto.activities.AppBaseActivity;

public class BrinotoImageView extends AppCompatImageView {
    /**
     * Defaults to true, so views built in code or without the attribute are square.
     */
    private boolean isSquareImage = true;
    protected AppBaseActivity mContext;
    private UrlTypes.TYPE type;

    public BrinotoImageView(Context context) {
        super(context);
        init(context, null);
    }

    public BrinotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BrinotoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context mContext, AttributeSet attrs) {
        // The context must be an AppBaseActivity; any other context makes this cast throw.
        this.mContext = (AppBaseActivity) mContext;
        if (attrs != null) {
            TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.CrossFade, 0, 0);
            isSquareImage = ta.getBoolean(R.styleable.CrossFade_isSquareImage, true);
            ta.recycle();
        }
    }

    public void setType(UrlTypes.TYPE mType) {
        this.type = mType;
    }

    public void bindImage(String mImageUrl, int resourceRedColor) {
        // A null URL throws here before the activity is called. Only spaces are encoded.
        String replaceMediaUrl = mImageUrl.replace(" ", "%20");
        mContext.bindImage(this, replaceMediaUrl, resourceRedColor);
    }

    public void bindImageRoundedCorners(String mImageUrl) {
        String replaceMediaUrl = mImageUrl.replace(" ", "%20");
        mContext.bindImageRoundedCorners(this, replaceMediaUrl);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isSquareImage) {
            // Passing the width spec for both sides makes the measured height follow the width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void bindImage(int resourceDrawable) {
        mContext.bindResourceImage(this, resourceDrawable);
    }
}
