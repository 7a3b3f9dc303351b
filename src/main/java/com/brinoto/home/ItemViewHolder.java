/*
 * Base holder for home list rows. It wraps a view binding, gets its BaseActivity from the root
 * view's context and leaves bind(section) to subclasses, which HomeFragment calls from
 * onBindViewHolder. Glide helpers load a URL or drawable into an ImageView with center-crop and
 * cross-fade, some with rounded corners, and two easing curves are provided.
 */
package com.brinoto.home;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.brinoto.activities.BaseActivity;
import com.brinoto.util.Utils;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    protected ViewBinding binding;

    public ViewBinding getBinding() {
        return binding;
    }

    public ItemViewHolder(ViewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public BaseActivity getContext() {
        // Casts the root's context, so a context that is not a BaseActivity throws
        // ClassCastException.
        return ((BaseActivity) binding.getRoot().getContext());
    }

    public abstract void bind(HomePageTemplateProductsModel.Section section);

    protected void bindBitmap(String uri, ImageView view) {
        Glide.with(getContext()).load(uri).centerCrop().apply(new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop()))).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    protected void bindDrawableImage(int resourceId, ImageView view) {
        Glide.with(getContext()).load(resourceId).centerCrop().apply(new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop()))).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    protected void bindNormalImage(String uri, ImageView view) {
        Glide.with(getContext()).load(uri).centerCrop().apply(new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop()))).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    protected void bindRoundedCornerDrawableImage(int resourceId, ImageView view, int radius) {
        Glide.with(getContext()).load(resourceId).centerCrop().apply(new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    protected void bindRoundedCornerDrawableDarkRoomImage(int resourceId, ImageView view, int radius) {
        // The image is sized to the screen width less 32 dp and half as tall; for example, a 1080
        // px screen at 3x density gives 984 by 492 px.
        int width = Utils.getScreenWidth(getContext()) - Utils.dpToPx(32);
        int height = width / 2;
        Glide.with(getContext()).load(resourceId).centerCrop().override(width,height).apply(new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    protected float quadraticEaseOut(float p) {
        // (p - 1) cubed times (1 - p) equals -(1 - p) to the fourth, so the result is 1 - (1 -
        // p)^4; for example, p 0.5 gives 0.9375, with 0 and 1 mapping to 0 and 1.
        float shifted = p - 1.0F;
        return shifted * shifted * shifted * (1.0F - p) + 1.0F;
    }

    protected float quadraticEaseIn(float p) {
        // Fourth power of p; for example, 0.5 gives 0.0625, so the curve starts slowly.
        return p * p * p * p;
    }

    public void clearMemory() {

    }
}
