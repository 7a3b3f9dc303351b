/*
 * A TextView that shows long text cut short with a coloured " ... more" suffix, and shows it in
 * full after a tap. Every setText call stores the full text and rebuilds the short version, and
 * the private setText picks which one to show from the trim flag. Tapping expands the text only
 * once. If the view's tag is a Post, the tap also clears that post's trim flag so a recycled row
 * can stay expanded.
 */
package com.brinoto.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.brinoto.R;
import com.brinoto.models.Post;

public class ExpandableTextView extends AppCompatTextView {

    private TextView.BufferType bufferType;
    private CharSequence originalText;
    private CharSequence trimmedText;
    private boolean trim = true;
    private static final int DEFAULT_TRIM_LENGTH = 70;
    private static final String ELLIPSIS = " ... more";

    private int trimLength;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.trimLength = DEFAULT_TRIM_LENGTH;

        if (originalText != null) {
            trimmedText = getTrimmedText(originalText);
            setText();
        }

        this.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only a trimmed view reacts to the tap; once expanded, later taps do nothing.
                if(trim) {
                    trim = !trim;

                    Object tag = v.getTag();

                    if(tag != null && tag instanceof Post) {



                        ((Post)tag).setTrimText(false);
                    }

                    setText();
                }
            }
        });

    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // originalText must be assigned before getTrimmedText runs, because that method reads the
        // field rather than its argument.
        originalText = text;
        trimmedText = getTrimmedText(text);
        bufferType = type;
        setText();
    }

    private CharSequence getTrimmedText(CharSequence text) {

        // With trimLength 70, a 100-character text keeps characters 0 to 70 (71 characters) and
        // appends the ellipsis. The colour span then covers indexes 71 to 80, which is the suffix.
        if (originalText != null && originalText.length() > trimLength) {



            SpannableStringBuilder ssb = new SpannableStringBuilder(originalText,
                    0, trimLength+1).append(ELLIPSIS);
            int ellipsisStart = trimLength+1;
            int ellipsisEnd = trimLength+1+9;// " ... more" length (9)

            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_hint)), ellipsisStart, ellipsisEnd, 0);
            return ssb;
        } else {
            return originalText;
        }
    }

    private CharSequence getDisplayableText() {
        return trim ? trimmedText : originalText;
    }

    private void setText() {
        super.setText(getDisplayableText(), bufferType);
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    public int getTrimLength() {
        return trimLength;
    }

    /**
     * Changing the length rebuilds the short text from the stored original and redraws at once.
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        trimmedText = getTrimmedText(originalText);
        setText();
    }

    /**
     * This does not redraw, so the new flag shows only at the next setText. For a recycled row,
     * call it before setting the text.
     */
    public void setTrim(boolean trim) {
        this.trim = trim;
    }
}
