/*
 * Immutable pair of a display name and the Typeface used to draw it in the font list.
 */
package com.drabelix.card.diy.entity;

import android.graphics.Typeface;

public final class TypefaceModel {
    private final String name;
    private final Typeface typeface;

    public TypefaceModel(String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
