/*
 * Static helpers that slide, fade and resize views to show and hide a fragment's bottom toolbar
 * sliders and to swap its top toolbar with a dummy view. The slide methods run a
 * TranslateAnimation over the view's height, or over a fallback distance before layout. A view
 * being shown is set VISIBLE before it slides; a view being hidden is set GONE only when its slide
 * ends. The toolbar swap animates layout height between zero and the action bar height. One static
 * flag tracks whether the latest slide has finished, and all views share it.
 */
package com.brinoto.anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.brinoto.R;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.fragments.BaseFragment;

public class CustomAnim {

    /**
     * Milliseconds for every slide and height animation here; translateY halves it when moving
     * back to zero.
     */
    private static final int defaultAnimDuration = 200;
    /**
     * Set false when showView or hideView starts a slide and true when that slide ends, whichever
     * view it belongs to.
     */
    private static boolean isAnimationComplete = false;

    /**
     * Acts only on GONE views; INVISIBLE views are left as they are.
     */
    public static void expanView(View footerView) {
        if (footerView.getVisibility() == View.GONE) {
            // Show the footer
            footerView.setVisibility(View.VISIBLE);
            showView(footerView, 150);
        }
    }

    /**
     * Runs unless the slider is already GONE, so an INVISIBLE slider is still slid out and then
     * made GONE.
     */
    public static void hideSlider(BaseFragment fragment) {
        if (fragment.getBottomToolbarSlider().getVisibility() != View.GONE) {
            CustomAnim.hideView(fragment.getBottomToolbarSlider());
        }
    }

    public static void hideSlider2(BaseFragment fragment) {
        if (fragment.getBottomToolbarSlider2().getVisibility() != View.GONE) {
            CustomAnim.hideView(fragment.getBottomToolbarSlider2());
        }
    }

    public static void hideSlider3(BaseFragment fragment) {
        if (fragment.getBottomToolbarSlider3().getVisibility() != View.GONE) {
            CustomAnim.hideView(fragment.getBottomToolbarSlider3());
        }
    }

    /**
     * Hides the first slider, grows the top toolbar back to action bar height and collapses the
     * dummy view. This is the reverse of showSliderView.
     */
    public static void hideSliderView(BaseFragment fragment) {
        if (fragment.getBottomToolbarSlider().getVisibility() != View.GONE) {
            CustomAnim.hideView(fragment.getBottomToolbarSlider());
            CustomAnim.showViewBottomToTop(fragment.getTopToolbar());
            CustomAnim.hideViewBottomToTop(fragment.getDummyView());
        }
    }

    public static void hideSliderView2(BaseFragment fragment) {
        if (fragment.getBottomToolbarSlider2().getVisibility() != View.GONE) {
            CustomAnim.hideView(fragment.getBottomToolbarSlider2());
            CustomAnim.showViewBottomToTop(fragment.getTopToolbar());
            CustomAnim.hideViewBottomToTop(fragment.getDummyView());
        }
    }

    public static void hideView(View view) {
        hideView(view, 50);
    }

    public static void hideViewBottomToTop(final View view) {
        // Height animates from the action bar dimension down to 0 pixels; the view's visibility is
        // not changed, it just ends with zero height.
        int maxHeight = BrinoToApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.actionbar_height);

        ValueAnimator animator = ValueAnimator.ofInt(maxHeight, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height into the existing layout params and
                // reapplies them so the parent lays the view out again; this needs the view to
                // already have layout params.
                int height = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(defaultAnimDuration);
        animator.start();
    }

    public static void makeInVisibleView(final Context context, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            // Visibility is set to GONE in the same call, right after the animation starts.
            Animation hideAnimation = AnimationUtils.loadAnimation(context, R.anim.custom_gone_animation);
            view.startAnimation(hideAnimation);
            view.setVisibility(View.GONE);
        }
    }

    public static void makeVisibleView(Context context, View view) {
        if (view.getVisibility() == View.GONE) {
            // Made visible before the animation starts so the animation runs on a shown view.
            view.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_visible_animation);
            view.startAnimation(animation);
        }
    }

    /**
     * Only a non-VISIBLE slider is passed on; showView repeats the same check itself.
     */
    public static void showSlider(BaseFragment fragment) {
        if (fragment.getBottomToolbarSlider().getVisibility() != View.VISIBLE) {
            CustomAnim.showView(fragment.getBottomToolbarSlider());
        }
    }

    public static void showSlider2(BaseFragment fragment) {
        if (fragment.getBottomToolbarSlider2().getVisibility() != View.VISIBLE) {
            CustomAnim.showView(fragment.getBottomToolbarSlider2());
        }
    }

    public static void showSlider3(BaseFragment fragment) {
        if (fragment.getBottomToolbarSlider3().getVisibility() != View.VISIBLE) {
            CustomAnim.showView(fragment.getBottomToolbarSlider3());
        }
    }

    /**
     * The guard checks only the first slider; if it is already VISIBLE, the toolbar and dummy view
     * are not resized either.
     */
    public static void showSliderView(BaseFragment fragment) {
        if (fragment.getBottomToolbarSlider().getVisibility() != View.VISIBLE) {
            CustomAnim.showView(fragment.getBottomToolbarSlider());
            CustomAnim.hideViewBottomToTop(fragment.getTopToolbar());
            CustomAnim.showViewBottomToTop(fragment.getDummyView());
        }
    }

    public static void showSliderView2(BaseFragment fragment) {
        if (fragment.getBottomToolbarSlider2().getVisibility() != View.VISIBLE) {
            CustomAnim.showView(fragment.getBottomToolbarSlider2());
            CustomAnim.hideViewBottomToTop(fragment.getTopToolbar());
            CustomAnim.showViewBottomToTop(fragment.getDummyView());
        }
    }

    public static void showView(View view) {
        showView(view, 80);
    }

    public static void showViewBottomToTop(final View view) {
        // Uses the same dimension as hideViewBottomToTop, so paired calls resize between 0 and the
        // same height.
        final int maxHeight = BrinoToApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        ValueAnimator animator = ValueAnimator.ofInt(0, maxHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(defaultAnimDuration);
        animator.start();
    }

    public static void translateY(View view, int y) {
        // Animates to an absolute translationY, starting from whatever offset the view has now.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, y);
        // Integer arithmetic: a target of 0 takes 200 / 2 = 100 ms, any other target takes 200 ms.
        objectAnimator.setDuration(defaultAnimDuration / (y == 0 ? 2 : 1));
        objectAnimator.start();
    }

    public static void hideView(View animatedView, int defaultDistance) {
        hideView(animatedView, defaultDistance, null);
    }

    public static void showView(final View animatedView, final int defaultDistance) {
        // A view that is already visible is skipped, and the completion flag keeps its previous
        // value.
        if (animatedView.getVisibility() == View.VISIBLE) {
            return;
        }

        isAnimationComplete = false;
        animatedView.setVisibility(View.VISIBLE);
        TranslateAnimation animate;
        // getHeight is 0 before the first layout, and defaultDistance is used instead, for example
        // 80 px through showView(View).
        int viewHeight = animatedView.getHeight();
        if (viewHeight == 0) viewHeight = defaultDistance;
        // Starts shifted down by the view height and moves to its resting position, so the view
        // slides up into place.
        animate = new TranslateAnimation(
                0,
                0,
                viewHeight,
                0
        );
        animate.setDuration(defaultAnimDuration);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is applied again at the end, then the shared flag records completion.
                animatedView.setVisibility(View.VISIBLE);
                isAnimationComplete = true;
            }
        });

        animatedView.startAnimation(animate);
    }

    public static void hideView(final View animatedView, final int defaultDistance, final Animation.AnimationListener listener) {
        // Only GONE views are skipped, so INVISIBLE views are still animated and end up GONE.
        if (animatedView.getVisibility() == View.GONE) return;
        isAnimationComplete = false;
        TranslateAnimation animate;
        int viewHeight = animatedView.getHeight();
        if (viewHeight == 0) viewHeight = defaultDistance;
        // Moves from the resting position down by the view height, for example 50 px through
        // hideView(View) when the view has not been laid out.
        animate = new TranslateAnimation(
                0,
                0,
                0,
                viewHeight
        );
        animate.setDuration(defaultAnimDuration);
        // Wraps the optional caller listener so it receives every callback, while GONE is always
        // applied before the caller's onAnimationEnd runs.
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is applied only after the slide finishes, so the view stays visible while
                // it moves, and the caller's onAnimationEnd already sees it GONE.
                animatedView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
                isAnimationComplete = true;
            }
        });
        animatedView.startAnimation(animate);
    }

    /**
     * Returns the shared flag, which reflects whichever slide started or ended last, not one
     * particular view.
     */
    public static boolean isAnimationComplete() {
        return isAnimationComplete;
    }

    /**
     * INVISIBLE and GONE both count as not visible here, and the same holds for the two checks
     * below.
     */
    public static boolean isSliderVisible(BaseFragment fragment) {
        return fragment.getBottomToolbarSlider().getVisibility() == View.VISIBLE;
    }

    public static boolean isSlider2Visible(BaseFragment fragment) {
        return fragment.getBottomToolbarSlider2().getVisibility() == View.VISIBLE;
    }

    public static boolean isSlider3Visible(BaseFragment fragment) {
        return fragment.getBottomToolbarSlider3().getVisibility() == View.VISIBLE;
    }
}
