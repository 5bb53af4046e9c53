/*
 * Shows a vertical list of template groups with a horizontal category bar kept in line with it.
 * Both adapters get the same TemplateLists.getTemplates() list, so a category index equals a list
 * index. Tapping a category scrolls the list to that group, and each scroll state change of the
 * list moves the selected category to the first visible group. Tapping a template stores its group
 * and child positions and opens the picture editor with them as extras.
 */
package com.drabelix.card.diy.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drabelix.card.diy.R;
import com.drabelix.card.diy.activity.PicEditorActivity;
import com.drabelix.card.diy.adapter.CategoryAdapter;
import com.drabelix.card.diy.adapter.TemplateAdapter;
import com.drabelix.card.diy.base.BaseFragment;
import com.drabelix.card.diy.util.TemplateLists;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

public final class MaterialFragment extends BaseFragment {
    private CategoryAdapter categoryAdapter = new CategoryAdapter();
    /**
     * Both positions stay -1 until a template is tapped; the click handler overwrites them before
     * the editor is launched.
     */
    private int childPosition = -1;
    private int groupPosition = -1;
    private HashMap viewCache;

    /**
     * Static accessors read and write the private positions; the click listener builds the launch
     * extras through the two getters.
     */
    public static final int childPositionOf(MaterialFragment materialFragment) {
        return materialFragment.childPosition;
    }

    public static final int groupPositionOf(MaterialFragment materialFragment) {
        return materialFragment.groupPosition;
    }

    public static final void setChildPosition(MaterialFragment materialFragment, int position) {
        materialFragment.childPosition = position;
    }

    public static final void setGroupPosition(MaterialFragment materialFragment, int position) {
        materialFragment.groupPosition = position;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sc;
    }

    @Override
    protected void initView() {
        // Final because both listeners below read the list's first visible position and scroll the
        // list through this manager.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(layoutManager);
        TemplateAdapter adapter = new TemplateAdapter(TemplateLists.getTemplates());
        recyclerView.setAdapter(adapter);
        adapter.setOnTemplateClickListener(new TemplateAdapter.OnTemplateClickListener() {
            @Override
            public final void onTemplateClick(int group, int child) {
                // The fields are set first and then read back through the static getters, so the
                // extras equal the tapped indices: group 2, child 0 sends pos=2 and childpos=0.
                MaterialFragment.this.groupPosition = group;
                MaterialFragment.this.childPosition = child;
                MaterialFragment materialFragment = MaterialFragment.this;
                AnkoInternals.internalStartActivity(materialFragment.requireActivity(), PicEditorActivity.class, new Pair[]{TuplesKt.to("pos", Integer.valueOf(MaterialFragment.groupPositionOf(materialFragment))), TuplesKt.to("childpos", Integer.valueOf(MaterialFragment.childPositionOf(MaterialFragment.this)))});
            }
        });
        // A horizontal, non-reversed manager, created here so the scroll listener can pin the
        // category bar through it, though it is attached to the bar only further down.
        final LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        // keep the category bar in step with the template list
        ((RecyclerView) findViewById(R.id.rv)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Runs on each scroll state change, not on each scrolled pixel, and uses the list's
            // first visible group as the category index. Smooth scrolling, then
            // scrollToPositionWithOffset with 0, leaves that category at the bar's leading edge;
            // with group 3 at the top of the list, category 3 is selected and pinned.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                ((RecyclerView) MaterialFragment.this.findViewById(R.id.hs)).smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition());
                MaterialFragment.this.getCategoryAdapter().setSelectedPosition(layoutManager.findFirstVisibleItemPosition());
                categoryLayoutManager.scrollToPositionWithOffset(layoutManager.findFirstVisibleItemPosition(), 0);
            }
        });
        RecyclerView categoryList = (RecyclerView) findViewById(R.id.hs);
        categoryList.setLayoutManager(categoryLayoutManager);
        categoryList.setAdapter(this.categoryAdapter);
        // The same list as the template adapter, which keeps category positions equal to list
        // positions.
        this.categoryAdapter.setList(TemplateLists.getTemplates());
        this.categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ((RecyclerView) MaterialFragment.this.findViewById(R.id.rv)).scrollToPosition(position);
                // scrollToPosition only brings the group into view; this offset call pins it to
                // the top, so the first visible item that the scroll listener reads is the tapped
                // group.
                layoutManager.scrollToPositionWithOffset(position, 0);
                MaterialFragment.this.getCategoryAdapter().setSelectedPosition(position);
            }
        });
    }

    /**
     * Adds nothing to the base lazy-load behaviour.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Id lookups are cached per fragment. A miss searches getView() and stores the result, and
     * while no view exists the method returns null without caching. onDestroyView clears the map
     * so a new view is searched afresh.
     */
    public View findViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View found = root.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }

    public final CategoryAdapter getCategoryAdapter() {
        return this.categoryAdapter;
    }
}
