/*
 * Builds the template picture lists. Each getter wraps three mipmap resource ids in TzModel
 * objects in a fixed order. getTemplates bundles the six lists under their group titles, also in a
 * fixed order, so a group's index and a picture's index inside it stay stable. Every call builds
 * new lists, so a caller can change what it gets without touching what others hold.
 */
package com.drabelix.card.diy.util;

import com.drabelix.card.diy.R;
import com.drabelix.card.diy.entity.TemplateGroup;
import com.drabelix.card.diy.entity.TzModel;

import java.util.ArrayList;
import java.util.List;

/** The template pictures, a list per group. */
public final class TemplateLists {
    /**
     * Keeps the argument order, so e.g. of(dw_1, dw_2, dw_3) puts dw_2 at index 1.
     */
    private static List<TzModel> of(int... pictures) {
        ArrayList<TzModel> list = new ArrayList<>();
        for (int picture : pictures) {
            list.add(new TzModel(picture));
        }
        return list;
    }

    public static List<TzModel> getbg() {
        return of(R.mipmap.bg_1, R.mipmap.bg_2, R.mipmap.bg_3);
    }

    public static List<TzModel> getbk() {
        return of(R.mipmap.bk_1, R.mipmap.bk_2, R.mipmap.bk_3);
    }

    public static List<TzModel> getzsw() {
        return of(R.mipmap.zsw_1, R.mipmap.zsw_2, R.mipmap.zsw_3);
    }

    public static List<TzModel> getdw() {
        return of(R.mipmap.dw_1, R.mipmap.dw_2, R.mipmap.dw_3);
    }

    public static List<TzModel> getrw() {
        return of(R.mipmap.rw_1, R.mipmap.rw_2, R.mipmap.rw_3);
    }

    public static List<TzModel> getxt() {
        return of(R.mipmap.xt_1, R.mipmap.xt_2, R.mipmap.xt_3);
    }

    /** The six groups; a group's index is the editor's "pos". */
    public static List<TemplateGroup> getTemplates() {
        // The order here fixes each group's index: 背景 is 0 and 动物 is 3. Together with getdw's
        // order, pos 3 and child 1 then select dw_2.
        ArrayList<TemplateGroup> groups = new ArrayList<>();
        groups.add(new TemplateGroup("背景", getbg()));
        groups.add(new TemplateGroup("边框", getbk()));
        groups.add(new TemplateGroup("装饰物", getzsw()));
        groups.add(new TemplateGroup("动物", getdw()));
        groups.add(new TemplateGroup("人物", getrw()));
        groups.add(new TemplateGroup("线条", getxt()));
        return groups;
    }
}
