/*
 * Renders each template group as a titled row that holds a nested three-column grid of its
 * pictures. A tap on a picture is reported as the pair of group index and picture index.
 */
package com.drabelix.card.diy.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabelix.card.diy.R;
import com.drabelix.card.diy.entity.TemplateGroup;

import java.util.List;

/** A row per template group: its title and a grid of its pictures. */
public final class TemplateAdapter extends BaseQuickAdapter<TemplateGroup, BaseViewHolder> {
    /**
     * group is the row's position among the groups; child is the picture's position within that
     * group.
     */
    public interface OnTemplateClickListener {
        void onTemplateClick(int group, int child);
    }

    private OnTemplateClickListener onTemplateClickListener;

    public TemplateAdapter(List<TemplateGroup> groups) {
        super(R.layout.item_template, groups);
    }

    public void setOnTemplateClickListener(OnTemplateClickListener listener) {
        onTemplateClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, TemplateGroup item) {
        holder.setText(R.id.tv_text, item.getTitle());
        // Looked up here so the nested click handler can report which group its picture belongs
        // to.
        int group = getItemPosition(item);
        // A new inner adapter and layout manager are made on every bind, so a recycled row always
        // shows the current group's pictures.
        BackgroundAdapter pictures = new BackgroundAdapter();
        pictures.setList(item.getItems());
        // The listener field is read at tap time, so it may be set after the rows are bound.
        pictures.setOnItemClickListener((adapter, view, child) -> onTemplateClickListener.onTemplateClick(group, child));
        RecyclerView grid = holder.getView(R.id.rv_items);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        grid.setAdapter(pictures);
    }
}
