/*
 * Shows one swatch per colour in the given list, with a tick only on the selected swatch.
 */
package com.drabelix.card.diy.adapter;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabelix.card.diy.R;

import java.util.List;

/** A swatch per text colour; the chosen one carries a tick. */
public final class ColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Starts at 0, so the first colour carries the tick until a selection is set.
     */
    private int selectedPosition;

    public ColorAdapter(List<Integer> colors) {
        super(R.layout.item_text, colors);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer color) {
        holder.setBackgroundColor(R.id.tv_text, color);
        // Luminance runs from 0 to 1. Above 0.5 the tick is black, otherwise white, so it stays
        // visible. Pure white (1.0) gets black and pure red (about 0.21) gets white.
        holder.setTextColor(R.id.tv_text, ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE);
        // Unselected swatches get empty text, so a recycled row does not keep an old tick.
        holder.setText(R.id.tv_text, holder.getLayoutPosition() == selectedPosition ? "✓" : "");
    }
}
