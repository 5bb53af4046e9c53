package com.drabelix.card.diy.entity;

/** What the picker is asked for. */
public final class PickerMediaParameter {
    private int requestCode;

    /** Asks for pictures, the one kind of media the picker lists. */
    public PickerMediaParameter picture() {
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
