/*
 * Holds five fixed font choices. Each row is drawn in its own typeface, and the selected row is
 * pink.
 */
package com.drabelix.card.diy.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabelix.card.diy.App;
import com.drabelix.card.diy.R;
import com.drabelix.card.diy.entity.TypefaceModel;

/** The fonts for text stickers, the app font first, each named in its own face. */
public final class TypefaceAdapter extends BaseQuickAdapter<TypefaceModel, BaseViewHolder> {
    /**
     * An index into the five entries; 0, the bundled font, is selected at first.
     */
    private int selectedPosition;

    public TypefaceAdapter() {
        super(R.layout.item_text);
        // Loads the bundled asset through App's context at construction, so App.onCreate must have
        // run before this adapter is made.
        addData(new TypefaceModel("字体", Typeface.createFromAsset(App.getContext().getAssets(), "fonts/zt1.ttf")));
        addData(new TypefaceModel("默认", Typeface.DEFAULT));
        addData(new TypefaceModel("粗体", Typeface.DEFAULT_BOLD));
        addData(new TypefaceModel("衬线", Typeface.SERIF));
        addData(new TypefaceModel("等宽", Typeface.MONOSPACE));
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every row is rebound, so the colour moves from the old choice to the new one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, TypefaceModel item) {
        TextView name = holder.getView(R.id.tv_text);
        name.setText(item.getName());
        name.setTypeface(item.getTypeface());
        // Uses the same pink-selected and grey-otherwise colours as CategoryAdapter.
        name.setTextColor(Color.parseColor(holder.getLayoutPosition() == selectedPosition ? "#F3436C" : "#535353"));
    }
}
