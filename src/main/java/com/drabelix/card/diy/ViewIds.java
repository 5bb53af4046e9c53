package com.drabelix.card.diy;

/** The view ids that the screens look up, each equal to its R.id. */
public final class ViewIds {
    public static final int pager = R.id.pager;
    public static final int tab_segment = R.id.tab_segment;
    public static final int rv = R.id.rv;
    public static final int hs = R.id.hs;
    public static final int tv_personal = R.id.tv_personal;
    public static final int iv_vip = R.id.iv_vip;
    public static final int topbar = R.id.topbar;
    public static final int recycler_mine = R.id.recycler_mine;
    public static final int ll_pic_editor_stickers = R.id.ll_pic_editor_stickers;
    public static final int sticker_view = R.id.sticker_view;
    public static final int magic_image_view = R.id.magic_image_view;
    public static final int ll_pic_editor = R.id.ll_pic_editor;
    public static final int ll_pic_editor_decor = R.id.ll_pic_editor_decor;
    public static final int ll_pic_editor_text = R.id.ll_pic_editor_text;
    public static final int view_pager = R.id.view_pager;
    public static final int ib_background_close = R.id.ib_background_close;
    public static final int ib_background_apply = R.id.ib_background_apply;
    public static final int tv_background = R.id.tv_background;
    public static final int ib_sticker_close = R.id.ib_sticker_close;
    public static final int ib_sticker_apply = R.id.ib_sticker_apply;
    public static final int tv_sticker = R.id.tv_sticker;
    public static final int ib_text_close = R.id.ib_text_close;
    public static final int ib_text_apply = R.id.ib_text_apply;
    public static final int tv_text = R.id.tv_text;
    public static final int type_face = R.id.type_face;
    public static final int text_color = R.id.text_color;
    public static final int tv_add_text = R.id.tv_add_text;
    public static final int tv_add_picture = R.id.tv_add_picture;
    public static final int ll_image_doing = R.id.ll_image_doing;
    public static final int fl_image = R.id.fl_image;
    public static final int top_bar = R.id.top_bar;
    public static final int fl_container = R.id.fl_container;
}
