package com.drabelix.card.diy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.drabelix.card.diy.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A new bitmap: the overlay drawn over the base, scaled to the base's size. */
    public static Bitmap mergeBitmaps(Bitmap base, Bitmap overlay) {
        Bitmap merged = base.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(merged).drawBitmap(overlay, null, new Rect(0, 0, merged.getWidth(), merged.getHeight()), null);
        return merged;
    }

    /** Writes the bitmap as a new PNG file in the app's image folder. */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(App.getContext().getImagePath(), "card_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("BitmapUtils", "saving " + file, e);
        }
    }

    /** Decodes the file at the smallest power-of-two step that still covers width x height. */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
