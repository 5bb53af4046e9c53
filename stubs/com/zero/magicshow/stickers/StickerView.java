// Stand-in for magicshow's sticker view: keeps the stickers added to it and draws each one
// centred, scaled to fit half the view. No touch gestures: nothing here calls them.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends View {
    private final List<Drawable> stickers = new ArrayList<>();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void addSticker(Drawable sticker) {
        stickers.add(sticker);
        invalidate();
    }

    /** Nothing to lock: the stand-in takes no touch gestures. */
    public void setLocked(boolean locked) {
    }

    /** The sticker layer as a bitmap of the view's size. */
    public Bitmap k() {
        Bitmap layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(layer));
        return layer;
    }

    /** Removes every sticker. */
    public void u() {
        stickers.clear();
        invalidate();
    }

    /** True when no sticker is held. */
    public boolean s() {
        return stickers.isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Drawable sticker : stickers) {
            float scale = Math.min(getWidth() / 2f / Math.max(1, sticker.getIntrinsicWidth()), getHeight() / 2f / Math.max(1, sticker.getIntrinsicHeight()));
            int w = (int) (sticker.getIntrinsicWidth() * scale) / 2;
            int h = (int) (sticker.getIntrinsicHeight() * scale) / 2;
            sticker.setBounds(getWidth() / 2 - w, getHeight() / 2 - h, getWidth() / 2 + w, getHeight() / 2 + h);
            sticker.draw(canvas);
        }
    }
}
