/*
 * Immutable pair of a group title and its list of template pictures, used by both the template
 * rows and the sticker grids.
 */
package com.drabelix.card.diy.entity;

import java.util.List;

/** A titled group of template pictures. */
public final class TemplateGroup {
    private final String title;
    /**
     * The list is stored as given, not copied.
     */
    private final List<TzModel> items;

    public TemplateGroup(String title, List<TzModel> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<TzModel> getItems() {
        return items;
    }
}
