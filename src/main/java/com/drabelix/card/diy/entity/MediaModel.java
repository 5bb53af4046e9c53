package com.drabelix.card.diy.entity;

/** An image file; with no path it stands for a new blank card. */
public final class MediaModel {
    private final String path;

    public MediaModel() {
        this(null);
    }

    public MediaModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
