/*
 * Holds the two image views and the title of one filter row, looked up once when the holder is
 * made so that binding can reuse them. The title gets the regular custom font here.
 */
package com.brinoto.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;
import com.brinoto.util.FontUtils;

public class FilterViewHolder extends RecyclerView.ViewHolder {

    public ImageView filterImage;
    public ImageView noneImage;
    public TextView filterTitle;


    public FilterViewHolder(Context context, View itemView) {
        super(itemView);
        filterImage = itemView.findViewById(R.id.imgFilter);
        noneImage = itemView.findViewById(R.id.noneImage);
        filterTitle = itemView.findViewById(R.id.titleFilter);
        FontUtils.setFont(context, FontUtils.Fonts.CUSTOM_FONT_REGULAR, filterTitle);
    }

}
