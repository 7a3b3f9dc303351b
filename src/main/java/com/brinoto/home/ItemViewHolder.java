package com.brinoto.home;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.load.resource.bitmap.i_2;
import com.bumptech.glide.load.resource.bitmap.v_2;
import com.bumptech.glide.request.e_2;
import com.brinoto.activities.BaseActivity;
import com.brinoto.util.Utils;

import q2.c_2;

/**
 * Base for home-row holders. Subclasses fill rows from a Section in bind.
 */
public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    protected ViewBinding binding;

    public ViewBinding getBinding() {
        return binding;
    }

    public ItemViewHolder(ViewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * The cast throws ClassCastException unless the row was inflated with a BaseActivity context.
     */
    public BaseActivity getContext() {
        return ((BaseActivity) binding.getRoot().getContext());
    }

    public abstract void bind(HomePageTemplateProductsModel.Section section);

    protected void bindBitmap(String uri, ImageView view) {
        d2.a_2.b(getContext()).m(uri).O0().b(new e_2()
                .i0(new g2.c_2<>(new i_2()))).L0(c_2.k()).z0(view);
    }

    protected void bindDrawableImage(int resourceId, ImageView view) {
        d2.a_2.b(getContext()).l(resourceId).O0().b(new e_2()
                .i0(new g2.c_2<>(new i_2()))).L0(c_2.k()).z0(view);
    }

    protected void bindNormalImage(String uri, ImageView view) {
        d2.a_2.b(getContext()).m(uri).O0().b(new e_2()
                .i0(new g2.c_2<>(new i_2()))).L0(c_2.k()).z0(view);
    }

    protected void bindRoundedCornerDrawableImage(int resourceId, ImageView view, int radius) {
        d2.a_2.b(getContext()).l(resourceId).O0().b(new e_2()
                .i0(new g2.c_2<>(new i_2(), new v_2(radius)))).L0(c_2.k()).z0(view);
    }

    protected void bindRoundedCornerDrawableDarkRoomImage(int resourceId, ImageView view, int radius) {
        // 32 dp narrower than the screen, with height half the width. For example, 1080 px at
        // density 3 gives 984 × 492. The division truncates.
        int width = Utils.getScreenWidth(getContext()) - Utils.dpToPx(32);
        int height = width / 2;
        d2.a_2.b(getContext()).l(resourceId).O0().W(width,height).b(new e_2()
                .i0(new g2.c_2<>(new i_2(), new v_2(radius)))).L0(c_2.k()).z0(view);
    }

    protected float quadraticEaseOut(float p) {
        // Equals 1 − (1 − p)^4: p = 0 gives 0, p = 0.5 gives 0.9375, and p = 1 gives 1.
        float shifted = p - 1.0F;
        return shifted * shifted * shifted * (1.0F - p) + 1.0F;
    }

    protected float quadraticEaseIn(float p) {
        // p^4, the mirror of the ease-out above: p = 0.5 gives 0.0625.
        return p * p * p * p;
    }

    public void clearMemory() {

    }
}
