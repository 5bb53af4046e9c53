/*
 * Binds a list of drawable resource ids to image rows, one icon per row in list order.
 */
package com.drabelix.card.diy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabelix.card.diy.R;

import java.util.ArrayList;

/** A row per drawable, showing it. */
public final class MineMenuAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public MineMenuAdapter(ArrayList<Integer> icons) {
        super(R.layout.item_image, icons);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer icon) {
        // Each item is a resource id rather than a bitmap, so it is set straight from resources.
        holder.setImageResource(R.id.iv_image, icon);
    }
}
