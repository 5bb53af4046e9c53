/*
 * Checks the material page. Tapping category 3 colours it #F3436C, leaves category 0 at #535353,
 * and scrolls the template list so that group 3 is first. Tapping the second picture of group 3
 * opens the editor with pos 3 and childpos 1, and the editor shows that picture as a sticker.
 */
package com.drabelix.card.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.card.diy.activity.PicEditorActivity;
import com.drabelix.card.diy.fragment.MaterialFragment;
import com.zero.magicshow.stickers.StickerView;

import org.junit.Test;
import org.robolectric.Shadows;

public class MaterialTest extends AppTest {
    @Test
    public void categoryTapSelectsItAndBringsItsGroupToTheTop() {
        MaterialFragment material = fragment(startApp(), MaterialFragment.class);
        RecyclerView categories = (RecyclerView) material.findViewById(R.id.hs);
        // Index 3 is the 动物 group in TemplateLists.getTemplates order.
        click(categories, 3);
        TextView chosen = (TextView) categories.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(Color.parseColor("#F3436C"), chosen.getCurrentTextColor());
        TextView first = (TextView) categories.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(Color.parseColor("#535353"), first.getCurrentTextColor());
        RecyclerView templates = (RecyclerView) material.findViewById(R.id.rv);
        // The outer template list holds one row per group, so a first visible position of 3 means
        // the tapped group's row is at the top.
        assertEquals(3, ((LinearLayoutManager) templates.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void templateTapOpensTheEditorWithThatSticker() {
        MaterialFragment material = fragment(startApp(), MaterialFragment.class);
        RecyclerView templates = (RecyclerView) material.findViewById(R.id.rv);
        // The outer row has to be bound before its inner list can be reached, so the test scrolls
        // and idles before it taps.
        templates.scrollToPosition(3);
        AppTest.idle();
        // The inner list of row 3 holds getdw's pictures, so position 1 is dw_2.
        click(templates.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rv_items), 1);

        // peekNextStartedActivity leaves the intent in place, so startNext can still read and
        // check it afterwards.
        Intent opened = Shadows.shadowOf(material.requireActivity()).peekNextStartedActivity();
        assertEquals(3, opened.getIntExtra("pos", -1));
        assertEquals(1, opened.getIntExtra("childpos", -1));
        PicEditorActivity editor = startNext(material.requireActivity(), PicEditorActivity.class);
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        // The test expects s() to be false once the editor has opened with a sticker.
        assertFalse(stickers.s());
        // dw_2 is a green disc, drawn at the centre of the sticker layer.
        assertEquals(Color.parseColor("#4CAF50"), stickers.k().getPixel(stickers.getWidth() / 2, stickers.getHeight() / 2));
    }
}
