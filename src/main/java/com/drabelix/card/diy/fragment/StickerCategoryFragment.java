/*
 * Shows one sticker category as a four-column grid and reports the tapped sticker's drawable id to
 * a listener. The category number picks a template group by offset, and the grid is the fragment's
 * root view.
 */
package com.drabelix.card.diy.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.card.diy.R;
import com.drabelix.card.diy.adapter.BackgroundAdapter;
import com.drabelix.card.diy.base.BaseFragment;
import com.drabelix.card.diy.util.TemplateLists;

/** A grid of the stickers of one category: 0 边框, 1 装饰物, 2 动物, 3 人物, 4 线条. */
public final class StickerCategoryFragment extends BaseFragment {
    public interface OnStickerSelectedListener {
        void onSelected(int resId);
    }

    private final int category;
    private OnStickerSelectedListener onStickerSelectedListener;

    /**
     * Category 0 maps to template group 1 and category 4 to group 5.
     */
    public StickerCategoryFragment(int category) {
        this.category = category;
    }

    public void setOnStickerSelectedListener(OnStickerSelectedListener listener) {
        onStickerSelectedListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sticker;
    }

    @Override
    protected void initView() {
        BackgroundAdapter adapter = new BackgroundAdapter();
        // The sticker categories are the template groups after the backgrounds.
        adapter.setList(TemplateLists.getTemplates().get(category + 1).getItems());
        // The listener is read at tap time and receives the drawable resource id, not the grid
        // position.
        adapter.setOnItemClickListener((a, view, position) -> onStickerSelectedListener.onSelected(adapter.getItem(position).getDpic()));
        // The layout's root view must be the RecyclerView itself, or this cast fails.
        RecyclerView grid = (RecyclerView) requireView();
        // Four columns per row, one more than the template grids.
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        grid.setAdapter(adapter);
    }
}
