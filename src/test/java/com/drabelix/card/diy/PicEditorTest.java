/*
 * Drives PicEditorActivity on a blank card. The tests check a background choice and the
 * back-button order, adding an animal sticker and applying it into the image, text in the chosen
 * colour with empty text refused, a picture picked through PickerMediaActivity becoming a sticker,
 * and saving one image while posting one RefreshEvent. Most checks read pixels, either at the
 * centre of the MagicImageView bitmap or from the bitmap returned by the sticker view's k().
 */
package com.drabelix.card.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.card.diy.activity.PicEditorActivity;
import com.drabelix.card.diy.activity.PickerMediaActivity;
import com.drabelix.card.diy.entity.RefreshEvent;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.stickers.StickerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PicEditorTest extends AppTest {
    /**
     * Set by openEditor and read by every helper below.
     */
    private PicEditorActivity editor;

    /** Opens a new blank card, as 我的请帖's first entry does, and lets the editor refit. */
    private PicEditorActivity openEditor() {
        // An intent with no extras is what the new-card entry sends, so the editor opens blank.
        editor = start(PicEditorActivity.class, new Intent(RuntimeEnvironment.getApplication(), PicEditorActivity.class));
        // Idling for 500 ms runs the delayed fitting work before the first pixel is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return editor;
    }

    private int imageCentre() {
        Bitmap image = ((MagicImageView) editor.findViewById(R.id.magic_image_view)).getBitmap();
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    private StickerView stickers() {
        return editor.findViewById(R.id.sticker_view);
    }

    /** How many pixels of the sticker layer have exactly this colour. */
    private int stickerPixels(int color) {
        Bitmap layer = stickers().k();
        // Reads every pixel of the layer at once; width times height must fit in an int array.
        int[] pixels = new int[layer.getWidth() * layer.getHeight()];
        layer.getPixels(pixels, 0, layer.getWidth(), 0, 0, layer.getWidth(), layer.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            // Counts exact matches only, so anti-aliased edge pixels of the text are not counted.
            count += pixel == color ? 1 : 0;
        }
        return count;
    }

    private void tap(int id) {
        editor.findViewById(id).performClick();
        // Runs work delayed up to 300 ms after the tap, such as panel changes.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void tappedBackgroundIsDrawn() {
        openEditor();
        // #F8BBD0 is the blank card's background at the centre; background 2 then gives #C8E6C9.
        assertEquals(Color.parseColor("#F8BBD0"), imageCentre());
        tap(R.id.tv_background);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_pic_editor_stickers).getVisibility());
        click(editor.findViewById(R.id.rv), 2);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(Color.parseColor("#C8E6C9"), imageCentre());
        tap(R.id.ib_background_close);
        assertEquals(View.GONE, editor.findViewById(R.id.ll_pic_editor_stickers).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_pic_editor).getVisibility());

        // Back closes an open background panel first, and only then the editor.
        tap(R.id.tv_background);
        // The first back closes the open panel and leaves the editor running; only the second back
        // finishes it.
        editor.onBackPressed();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, editor.findViewById(R.id.ll_pic_editor_stickers).getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void pickedStickerIsAddedAndApplyDrawsItIntoTheImage() {
        openEditor();
        tap(R.id.tv_sticker);
        ((QMUITabSegment) editor.findViewById(R.id.tab_segment)).selectTab(2);
        // The tab change is posted, so the looper is idled before the page's fragment is read.
        AppTest.idle();
        // The pager tags each page with its position.
        RecyclerView animals = (RecyclerView) editor.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2").requireView();
        // Page 2 lists the animal pictures, so position 1 is dw_2, which draws #4CAF50.
        click(animals, 1);
        // The test expects s() to be false once a sticker has been added.
        assertFalse(stickers().s());

        // Apply asks for confirmation first, so the pixels only change after 确定 is tapped.
        tap(R.id.ib_sticker_apply);
        Dialog confirm = ShadowDialog.getLatestDialog();
        clickText(confirm.getWindow().getDecorView(), "确定");
        assertEquals(Color.parseColor("#4CAF50"), imageCentre());
        // The test expects s() to be true again once the sticker has been applied into the image.
        assertTrue(stickers().s());
    }

    @Test
    public void textInTheChosenColourIsAddedAndEmptyTextIsRefused() {
        openEditor();
        tap(R.id.tv_text);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_pic_editor_text).getVisibility());
        // Colour swatch 2 is the one that draws #f44336.
        click(editor.findViewById(R.id.text_color), 2);
        tap(R.id.tv_add_text);
        Dialog input = ShadowDialog.getLatestDialog();
        clickText(input.getWindow().getDecorView(), "确定");
        // The dialog stays open after the refusal, so the same dialog can take the text next.
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        // The test expects s() to be true while no text has been added.
        assertTrue(stickers().s());

        ((EditText) find(input.getWindow().getDecorView(), view -> view instanceof EditText)).setText("Hello");
        clickText(input.getWindow().getDecorView(), "确定");
        assertFalse(input.isShowing());
        // More than 100 pixels of the exact colour shows the text was drawn in the chosen colour
        // rather than just a few stray pixels.
        assertTrue(stickerPixels(Color.parseColor("#f44336")) > 100);
    }

    @Test
    public void pickedPictureIsAddedAsASticker() throws Exception {
        // The picker lists this public pictures folder, so the one PNG placed here is its only
        // entry.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.parseColor("#123456"));
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "photo.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only read permission is granted, which is enough for the picker to list the pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        openEditor();
        tap(R.id.tv_add_picture);

        // The intent is peeked, not taken, so startNext can still read it and receiveResult can
        // later match it.
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        PickerMediaActivity picker = startNext(editor, PickerMediaActivity.class);
        RecyclerView grid = picker.findViewById(R.id.rv_pictures);
        idleUntil(() -> grid.getAdapter().getItemCount() == 1);
        click(grid, 0);
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent back to the editor, which adds the picture
        // as a sticker.
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // #123456 at the centre of the sticker layer is the picked picture's colour.
        assertEquals(Color.parseColor("#123456"), stickers().k().getPixel(stickers().getWidth() / 2, stickers().getHeight() / 2));
    }

    public static class RefreshCounter {
        final List<RefreshEvent> events = new ArrayList<>();

        @Subscribe
        public void onRefresh(RefreshEvent event) {
            events.add(event);
        }
    }

    @Test
    public void saveWritesOneImageAndPostsRefresh() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        RefreshCounter counter = new RefreshCounter();
        // Registered before the editor opens, so no refresh from the save can be missed.
        EventBus.getDefault().register(counter);
        openEditor();
        tap(R.id.top_bar_right_image);
        // The save runs on a worker thread and the editor finishes when it is done, so the test
        // polls for isFinishing.
        idleUntil(editor::isFinishing);
        // closeScreens closes only activities, so the counter is unregistered here.
        EventBus.getDefault().unregister(counter);

        assertEquals(1, counter.events.size());
        assertEquals("图片已保存！", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(App.getContext().getImagePath()).listFiles();
        // Exactly one file expected in the image folder, written with some content.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
