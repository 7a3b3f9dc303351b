/*
 * Draws one dot per page of the attached ViewPager, with the row centred in the view and the
 * current page's dot in the theme colour. It registers itself as the pager's page-change listener,
 * keeps mCurrentPage in step on onPageSelected, and forwards every scroll, selection and state
 * callback to its own listener list. The page count is read from the pager's adapter each time the
 * view measures or draws. For that reason notifyDataSetChanged only has to ask for both again.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.brinoto.R;
import com.brinoto.activities.PageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of dots, one a page of a ViewPager, with the current page's dot filled in the theme
 * colour. It follows the pager and passes its page changes on to its own listeners.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 4 dp in pixels. Dots are two radii wide, with a one-radius gap between them.
     */
    private final float mRadius;
    /**
     * Every callback from the pager is passed to these listeners. setOnPageChangeListener replaces
     * them all with one listener, while addOnPageChangeListener adds to them.
     */
    private final List<ViewPager.OnPageChangeListener> mListeners = new ArrayList<>();
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mPagePaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        mFillPaint.setColor(ContextCompat.getColor(context, R.color.brinoto_theme_color));
    }

    private int getPageCount() {
        // Returns zero with no pager or no adapter, so measuring or drawing before setViewPager
        // gives an empty row.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setViewPager(viewPager);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Detaches from the previous pager, so that pager no longer drives this view.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        // view must not be null, since it is used at once.
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        // The new pager may have a different page count, so both size and drawing are redone.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // A pager must already be set. mCurrentPage is also set here directly rather than left to
        // onPageSelected.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListeners.clear();
        mListeners.add(listener);
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (ViewPager.OnPageChangeListener listener : mListeners) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        for (ViewPager.OnPageChangeListener listener : mListeners) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (ViewPager.OnPageChangeListener listener : mListeners) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Example: 3 pages at a 4 px radius need 3 * 8 + 2 * 4 = 32 px, plus padding.
        int width = (int) Math.ceil(count * 2 * mRadius + Math.max(0, count - 1) * mRadius) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        float totalWidth = count * 2 * mRadius + Math.max(0, count - 1) * mRadius;
        // Starts at the centre of the first dot so that the row sits centred in the full view
        // width. Padding counts only in measurement.
        float x = (getWidth() - totalWidth) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, mRadius, i == mCurrentPage ? mFillPaint : mPagePaint);
            // The step between dot centres is one diameter plus one gap.
            x += 3 * mRadius;
        }
    }
}
