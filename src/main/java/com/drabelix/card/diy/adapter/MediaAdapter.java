package com.drabelix.card.diy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabelix.card.diy.R;
import com.drabelix.card.diy.entity.MediaModel;
import com.drabelix.card.diy.util.BitmapUtils;

/** A grid item per saved card; the entry with no path is the new-card tile. */
public final class MediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public MediaAdapter() {
        super(R.layout.item_image);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        if (item.getPath() == null) {
            holder.setImageResource(R.id.iv_image, R.mipmap.ic_new_card);
            return;
        }
        // Three columns fill the screen's width.
        int size = getContext().getResources().getDisplayMetrics().widthPixels / 3;
        holder.setImageBitmap(R.id.iv_image, BitmapUtils.decodeSampledBitmap(item.getPath(), size, size));
    }
}
