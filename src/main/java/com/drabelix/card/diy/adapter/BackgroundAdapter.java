/*
 * Binds each TzModel to one image cell by its drawable resource. The same adapter serves both the
 * template grids and the sticker grids.
 */
package com.drabelix.card.diy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabelix.card.diy.R;
import com.drabelix.card.diy.entity.TzModel;

/** A grid item per template picture. */
public final class BackgroundAdapter extends BaseQuickAdapter<TzModel, BaseViewHolder> {
    public BackgroundAdapter() {
        super(R.layout.item_image);
    }

    @Override
    protected void convert(BaseViewHolder holder, TzModel item) {
        // getDpic is a drawable resource id, so the image comes from resources, not from a file.
        holder.setImageResource(R.id.iv_image, item.getDpic());
    }
}
