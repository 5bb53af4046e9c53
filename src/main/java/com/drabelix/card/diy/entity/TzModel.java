package com.drabelix.card.diy.entity;

/** A template picture. */
public final class TzModel {
    private final int dpic;

    public TzModel(int dpic) {
        this.dpic = dpic;
    }

    /** The picture's drawable resource. */
    public int getDpic() {
        return dpic;
    }
}
