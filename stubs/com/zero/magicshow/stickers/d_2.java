// Stand-in for magicshow's sticker helper: adds a picture or a text sticker to a StickerView.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Adds stickers to a StickerView: a drawable resource, a ready drawable, or text wrapped in a
 * private drawable that scales its 96-pixel text to whatever bounds the view gives it.
 */
public final class d_2 {
    public static void a(StickerView view, int drawableRes) {
        b(view, ContextCompat.getDrawable(view.getContext(), drawableRes));
    }

    public static void b(StickerView view, Drawable drawable) {
        view.addSticker(drawable);
    }

    public static void c(StickerView view, String text, int color, Typeface typeface) {
        view.addSticker(new TextDrawable(text, color, typeface));
    }

    private static final class TextDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String text;

        TextDrawable(String text, int color, Typeface typeface) {
            this.text = text;
            paint.setColor(color);
            paint.setTypeface(typeface);
            paint.setTextSize(96);
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) paint.measureText(text);
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) paint.getFontSpacing();
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.save();
            canvas.translate(getBounds().left, getBounds().top);
            canvas.scale(getBounds().width() / (float) getIntrinsicWidth(), getBounds().height() / (float) getIntrinsicHeight());
            canvas.drawText(text, 0, -paint.ascent(), paint);
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
