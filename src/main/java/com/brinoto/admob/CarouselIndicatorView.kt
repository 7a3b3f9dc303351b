/*
 * Custom view that takes its starting selectedIndex from the CarouselIndicatorView styleable
 * attributes.
 */
package com.brinoto.admob

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.brinoto.R

class CarouselIndicatorView constructor(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {
    // Initialize properties
    var selectedIndex = 0

    init {

        // Load attributes
        val a = context.theme.obtainStyledAttributes(
            attrs!!,
            R.styleable.CarouselIndicatorView,
            0, 0
        )
        try {
            // Reads index 0 of the styleable array; selectedIndex stays 0 when the attribute is
            // absent.
            selectedIndex = a.getInteger(
                0,
                0
            )
        } finally {
            // Recycling in finally releases the TypedArray even if reading throws.
            a.recycle()
        }
    }
}
