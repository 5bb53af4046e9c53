/*
 * Lists template group titles and highlights the title at the selected position.
 */
package com.drabelix.card.diy.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabelix.card.diy.R;
import com.drabelix.card.diy.entity.TemplateGroup;

/** One title per template group; the chosen one is marked. */
public final class CategoryAdapter extends BaseQuickAdapter<TemplateGroup, BaseViewHolder> {
    /**
     * Starts at 0, so the first title is highlighted until a selection is set.
     */
    private int selectedPosition;

    public CategoryAdapter() {
        super(R.layout.item_text);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every row is rebound, so the old highlight clears and the new one shows.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, TemplateGroup item) {
        holder.setText(R.id.tv_text, item.getTitle());
        // The selected row's text is pink and every other row is grey.
        holder.setTextColor(R.id.tv_text, Color.parseColor(holder.getLayoutPosition() == selectedPosition ? "#F3436C" : "#535353"));
    }
}
