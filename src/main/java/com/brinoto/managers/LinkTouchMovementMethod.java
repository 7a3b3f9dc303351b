/*
 * Tracks which BrinotoClickableSpan a finger is on, so that span is drawn pressed and selected
 * while held. A down event marks the span under the touch, and a move onto other text releases it.
 * Any other action clears the state, first handing the event to LinkMovementMethod when a span is
 * still held, so a click needs the gesture to end on the span it started on.
 */
package com.brinoto.managers;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    private BrinotoClickableSpan mPressedSpan;

    /**
     * Converts view coordinates into layout coordinates by removing padding and adding scroll,
     * then maps them to a character offset in the text.
     */
    private BrinotoClickableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        BrinotoClickableSpan[] link = spannable.getSpans(off, off, BrinotoClickableSpan.class);

        // Only the first span found is considered, and it must cover the offset with both ends
        // inclusive.
        if (link.length > 0 && positionWithinTag(off, spannable, link[0]))
            return link[0];
        return null;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(textView, spannable, motionEvent);
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(true);
                Selection.setSelection(spannable, spannable.getSpanStart(mPressedSpan),
                        spannable.getSpanEnd(mPressedSpan));
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            /*
             * Moving out of the current span and onto another, remove
             * selection of the current.
             */
            BrinotoClickableSpan touchedSpan = getPressedSpan(textView, spannable, motionEvent);

            // Moving within the same span keeps it pressed; once released, moving back onto it
            // does not press it again until a new down event.
            if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                mPressedSpan.setPressed(false);
                mPressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(false);
                super.onTouchEvent(textView, spannable, motionEvent);
            }
            mPressedSpan = null;
            Selection.removeSelection(spannable);
        }
        // Returns true for every action, so the TextView treats each touch as handled.
        return true;
    }

    private boolean positionWithinTag(int pos, Spannable spannable, Object tag) {
        return pos >= spannable.getSpanStart(tag) && pos <= spannable.getSpanEnd(tag);
    }
}
