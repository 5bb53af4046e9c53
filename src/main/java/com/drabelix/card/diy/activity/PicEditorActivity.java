/*
 * Runs a picture editor: an image view shows a background drawable, a sticker view sits over it,
 * and three bottom panels (background grid, tabbed sticker pages, text input) slide in over the
 * main toolbar. initViews wires the top bar and draws and fits the first background, then
 * initImageView wires every panel and applies the template chosen by the launching intent. Buttons
 * that need the activity ready store a code in pendingAction and call requestAction or
 * requestSaveAction; onActionReady then runs that one action and clears the code. Applying or
 * saving merges a bitmap from the sticker view into the image bitmap, and saving writes it on a
 * worker thread, posts a RefreshEvent and finishes. Every view lookup goes through getCachedView.
 */
package com.drabelix.card.diy.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.card.diy.App;
import com.drabelix.card.diy.R;
import com.drabelix.card.diy.adapter.BackgroundAdapter;
import com.drabelix.card.diy.adapter.ColorAdapter;
import com.drabelix.card.diy.adapter.TypefaceAdapter;
import com.drabelix.card.diy.base.BaseActivity;
import com.drabelix.card.diy.entity.MediaModel;
import com.drabelix.card.diy.entity.PickerMediaParameter;
import com.drabelix.card.diy.entity.PickerMediaResult;
import com.drabelix.card.diy.entity.RefreshEvent;
import com.drabelix.card.diy.fragment.StickerCategoryFragment;
import com.drabelix.card.diy.page.PageItem;
import com.drabelix.card.diy.util.BitmapUtils;
import com.drabelix.card.diy.util.PermissionUtils;
import com.drabelix.card.diy.util.TemplateLists;
import com.drabelix.card.diy.view.PickerMediaContract;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.zero.magicshow.common.base.MagicBaseView;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.stickers.StickerView;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import f.d.a.g.b.c.b;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PicEditorActivity extends BaseActivity {
  private static final int PICKER_REQUEST_CODE = 1;

  /**
   * Created on first use by getCachedView; maps a boxed view id to its view, so each id that
   * resolves is looked up with findViewById only once.
   */
  private HashMap viewCache;

  /**
   * Theme resource passed to create() for the apply confirmation dialog.
   */
  private final int themeRes = R.style.QMUI_Dialog;

  /**
   * Typeface given to new text stickers; it starts as the bundled fonts/zt1.ttf asset, loaded
   * through the application context while the activity is constructed, and is replaced when a
   * typeface list item is clicked.
   */
  private Typeface typeface = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/zt1.ttf");

  /**
   * Color given to new text stickers; it starts as black, entry 0 of buildTextColorList, and is
   * replaced by clicks in the color list.
   */
  private int textColor = Color.BLACK;

  private b mode = b.NONE;

  // Action run in onActionReady: 0 picks a picture, 1 opens the text panel, 2 saves the image
  private int pendingAction = -1;

  /**
   * Null until setupPicker registers it, which is why onActionReady checks it before launching.
   */
  private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;

  /**
   * Drawable resource drawn as the base image; it is changed by the intent when pos is 0 and by
   * background grid clicks, and read by both first draws and by fitImageToFrame.
   */
  private int backgroundRes = R.mipmap.kb;

  /**
   * Returns true when the back press was spent closing the panel in ll_pic_editor_stickers; only
   * VISIBLE counts, so INVISIBLE or GONE returns false and normal back handling runs.
   */
  private final boolean hideBackgroundPanelIfVisible() {
    if (this.getCachedView(R.id.ll_pic_editor_stickers).getVisibility() != View.VISIBLE) {
      return false;
    }
    this.closeBackgroundPanel();
    return true;
  }

  // Draws the stickers into the image and clears them
  private final void flattenStickers() {
    StickerView stickerView = (StickerView) this.getCachedView(R.id.sticker_view);
    // The lock is held only for the capture and the merge; the view is unlocked again before u()
    // runs.
    stickerView.setLocked(true);
    Bitmap bitmap = stickerView.k();
    MagicImageView magicImageView = (MagicImageView) this.getCachedView(R.id.magic_image_view);
    // The image's current bitmap is the first argument and the sticker view's capture the second;
    // the merged result replaces what the image view shows.
    Bitmap merged = BitmapUtils.mergeBitmaps(magicImageView.getBitmap(), bitmap);
    magicImageView.setImageBitmap(merged);
    magicImageView.e();
    stickerView.setLocked(false);
    stickerView.u();
  }

  /**
   * Returns 21 colors in display order: black, white, then the 19 hex values below, so index 0
   * matches the default textColor.
   */
  private final ArrayList<Integer> buildTextColorList() {
    ArrayList<Integer> colors = new ArrayList<>();
    colors.add(Color.BLACK);
    colors.add(Color.WHITE);
    String[] colorStrings = new String[]{
        "#f44336",
        "#e91e63",
        "#9c27b0",
        "#673ab7",
        "#3f51b5",
        "#2196f3",
        "#03a9f4",
        "#00bcd4",
        "#009688",
        "#4caf50",
        "#8bc34a",
        "#cddc39",
        "#ffeb3b",
        "#ffc107",
        "#ff9800",
        "#ff5722",
        "#795548",
        "#9e9e9e",
        "#607d8b"
    };

    for (String str : colorStrings) {
      // Color.parseColor reads each #RRGGBB string as a fully opaque color and throws
      // IllegalArgumentException on a malformed one, which would stop setupTextPanel.
      colors.add(Color.parseColor(str));
    }

    return colors;
  }

  /**
   * Undoes the tv_background click: the main toolbar, left INVISIBLE while the panel was open, is
   * shown again and the panel slides down out of view over 200 ms.
   */
  private final void closeBackgroundPanel() {
    LinearLayout ll_pic_editor = (LinearLayout) this.getCachedView(R.id.ll_pic_editor);
    ll_pic_editor.setVisibility(View.VISIBLE);
    ConstraintLayout ll_pic_editor_stickers = (ConstraintLayout) this.getCachedView(R.id.ll_pic_editor_stickers);
    QMUIViewHelper.slideOut(ll_pic_editor_stickers,
        200,
        null,
        true,
        com.qmuiteam.qmui.util.QMUIDirection.TOP_TO_BOTTOM);
  }

  /**
   * Same steps as closeBackgroundPanel, for the sticker pages panel that tv_sticker opens.
   */
  private final void closeDecorPanel() {
    LinearLayout ll_pic_editor = (LinearLayout) this.getCachedView(R.id.ll_pic_editor);
    ll_pic_editor.setVisibility(View.VISIBLE);
    ConstraintLayout ll_pic_editor_decor = (ConstraintLayout) this.getCachedView(R.id.ll_pic_editor_decor);
    QMUIViewHelper.slideOut(ll_pic_editor_decor,
        200,
        null,
        true,
        com.qmuiteam.qmui.util.QMUIDirection.TOP_TO_BOTTOM);
  }

  /**
   * Same steps as closeBackgroundPanel, for the text panel that pending action 1 opens.
   */
  private final void closeTextPanel() {
    LinearLayout ll_pic_editor = (LinearLayout) this.getCachedView(R.id.ll_pic_editor);
    ll_pic_editor.setVisibility(View.VISIBLE);
    ConstraintLayout ll_pic_editor_text = (ConstraintLayout) this.getCachedView(R.id.ll_pic_editor_text);
    QMUIViewHelper.slideOut(ll_pic_editor_text,
        200,
        null,
        true,
        com.qmuiteam.qmui.util.QMUIDirection.TOP_TO_BOTTOM);
  }

  private final void setupStickerPager() {
    // One listener serves all five pages: the chosen resource id goes to d_2.a with the sticker
    // view, and then closeBackgroundPanel runs.
    StickerCategoryFragment.OnStickerSelectedListener selectionListener =
        new StickerCategoryFragment.OnStickerSelectedListener() {
      @Override
      public void onSelected(int resId) {
        com.zero.magicshow.stickers.d_2.a((StickerView) PicEditorActivity.this.getCachedView(R.id.sticker_view),
            resId);
        PicEditorActivity.this.closeBackgroundPanel();
      }
    };
    // Pages are built with indexes 0 to 4 in the same order as the tabs from setupTabs, so tab n
    // shows page n.
    ArrayList<PageItem> fragments = new ArrayList<>();
    StickerCategoryFragment categoryFragment = new StickerCategoryFragment(0);
    categoryFragment.setOnStickerSelectedListener(selectionListener);
    fragments.add(categoryFragment);
    StickerCategoryFragment categoryFragment2 = new StickerCategoryFragment(1);
    categoryFragment2.setOnStickerSelectedListener(selectionListener);
    fragments.add(categoryFragment2);
    StickerCategoryFragment categoryFragment3 = new StickerCategoryFragment(2);
    categoryFragment3.setOnStickerSelectedListener(selectionListener);
    fragments.add(categoryFragment3);
    StickerCategoryFragment categoryFragment4 = new StickerCategoryFragment(3);
    categoryFragment4.setOnStickerSelectedListener(selectionListener);
    fragments.add(categoryFragment4);
    StickerCategoryFragment categoryFragment5 = new StickerCategoryFragment(4);
    categoryFragment5.setOnStickerSelectedListener(selectionListener);
    fragments.add(categoryFragment5);
    // The tabs already exist when this runs, because setupStickerActions calls setupTabs just
    // before this method.
    QMUIViewPager viewPager = (QMUIViewPager) this.getCachedView(R.id.view_pager);
    FragmentManager fragmentManager = this.getSupportFragmentManager();
    viewPager.setAdapter(new FragmentListAdapter(fragmentManager, fragments));
    // Swiping is off, so pages change only through the tab segment linked on the next statement.
    viewPager.setSwipeable(false);
    ((QMUITabSegment) this.getCachedView(R.id.tab_segment)).setupWithViewPager(viewPager,
        false);
  }

  /**
   * The background grid lives in ll_pic_editor_stickers. That is why closing it goes through
   * closeBackgroundPanel, and why back press hides it.
   */
  private final void setupBackgroundPanel() {
    // Close and apply share this listener, so both only close the panel; the background itself was
    // already changed by the grid item click.
    View.OnClickListener closeListener = new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        PicEditorActivity.this.closeBackgroundPanel();
      }
    };
    ((QMUIAlphaImageButton) this.getCachedView(R.id.ib_background_close)).setOnClickListener(closeListener);
    ((QMUIAlphaImageButton) this.getCachedView(R.id.ib_background_apply)).setOnClickListener(closeListener);
    ((QMUIAlphaTextView) this.getCachedView(R.id.tv_background)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        LinearLayout ll_pic_editor = (LinearLayout) PicEditorActivity.this.getCachedView(R.id.ll_pic_editor);
        // INVISIBLE rather than GONE keeps the toolbar's space in the layout while the panel
        // slides up from the bottom over 200 ms.
        ll_pic_editor.setVisibility(View.INVISIBLE);
        ConstraintLayout ll_pic_editor_stickers =
            (ConstraintLayout) PicEditorActivity.this.getCachedView(R.id.ll_pic_editor_stickers);
        QMUIViewHelper.slideIn(ll_pic_editor_stickers,
            200,
            null,
            true,
            com.qmuiteam.qmui.util.QMUIDirection.BOTTOM_TO_TOP);
      }
    });
    final BackgroundAdapter bgAdapter = new BackgroundAdapter();
    RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.rv);
    // Four-column grid of background thumbnails.
    recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 4));
    recyclerView.setAdapter(bgAdapter);
    // The same list that initImageView indexes with childpos when the intent's pos is 0.
    bgAdapter.setList(TemplateLists.getbg());
    bgAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
      @Override
      public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The click only records the resource; fitImageToFrame redraws and resizes 500 ms later,
        // posted on the list view.
        PicEditorActivity.this.backgroundRes = bgAdapter.getItem(position).getDpic();
        ((RecyclerView) PicEditorActivity.this.getCachedView(R.id.rv)).postDelayed(new Runnable() {
          @Override
          public final void run() {
            PicEditorActivity.this.fitImageToFrame();
          }
        }, 500L);
      }
    });
  }

  /**
   * One builder is reused for every tab. Each build(context) builds a tab from the settings made so
   * far, so settings made before the first tab carry into all five unless a tab changes them.
   */
  private final void setupTabs() {
    com.qmuiteam.qmui.widget.tab.QMUITabBuilder builder = ((QMUITabSegment) this.getCachedView(R.id.tab_segment)).tabBuilder();
    builder.setTypeface(null, Typeface.DEFAULT_BOLD);
    builder.setSelectedIconScale(1.0F);
    builder.setTextSize(QMUIDisplayHelper.sp2px(this.context, 18), QMUIDisplayHelper.sp2px(this.context, 18));
    builder.setColor(Color.parseColor("#535353"), Color.parseColor("#F3436C"));
    // This true never reaches a tab, because each tab sets it back to false before its build call.
    builder.setDynamicChangeIconColor(true);
    ((QMUITabSegment) this.getCachedView(R.id.tab_segment)).setIndicator(
        new com.qmuiteam.qmui.widget.tab.QMUITabIndicator(QMUIDisplayHelper.dp2px(this.activity, 2),
        false,
        true));
    builder.setText("边框");
    builder.setDynamicChangeIconColor(false);
    // Only the first tab turns skinChangeWithTintColor off; the four after it turn it back on.
    builder.skinChangeWithTintColor(false);
    com.qmuiteam.qmui.widget.tab.QMUITab t1 = builder.build(this.context);
    builder.setText("装饰物");
    builder.setDynamicChangeIconColor(false);
    builder.skinChangeWithTintColor(true);
    com.qmuiteam.qmui.widget.tab.QMUITab t2 = builder.build(this.context);
    builder.setText("动物");
    builder.setDynamicChangeIconColor(false);
    builder.skinChangeWithTintColor(true);
    com.qmuiteam.qmui.widget.tab.QMUITab t3 = builder.build(this.context);
    builder.setText("人物");
    builder.setDynamicChangeIconColor(false);
    builder.skinChangeWithTintColor(true);
    com.qmuiteam.qmui.widget.tab.QMUITab t4 = builder.build(this.context);
    builder.setText("线条");
    builder.setDynamicChangeIconColor(false);
    builder.skinChangeWithTintColor(true);
    // The five tabs are then added in build order and notifyDataChanged refreshes the segment;
    // this order must match the fragment indexes in setupStickerPager.
    com.qmuiteam.qmui.widget.tab.QMUITab t5 = builder.build(this.context);
    ((QMUITabSegment) this.getCachedView(R.id.tab_segment)).addTab(t1);
    ((QMUITabSegment) this.getCachedView(R.id.tab_segment)).addTab(t2);
    ((QMUITabSegment) this.getCachedView(R.id.tab_segment)).addTab(t3);
    ((QMUITabSegment) this.getCachedView(R.id.tab_segment)).addTab(t4);
    ((QMUITabSegment) this.getCachedView(R.id.tab_segment)).addTab(t5);
    ((QMUITabSegment) this.getCachedView(R.id.tab_segment)).notifyDataChanged();
  }

  /**
   * setupStickerActions calls setupTabs before setupStickerPager, and setupPicker registers the
   * result launcher; AndroidX accepts registerForActivityResult only before the activity is
   * started, so that call has to stay on this setup path.
   */
  private final void initImageView() {
    this.setupBackgroundPanel();
    this.setupStickerActions();
    this.setupTextPanel();
    this.setupPicker();
    ((MagicImageView) this.getCachedView(R.id.magic_image_view)).setGLScaleType(MagicBaseView.c.FIT_XY);
    // Repeats the first draw and fit from initViews with the same backgroundRes, which the switch
    // below may still replace.
    final Bitmap btm = BitmapUtils.drawableToBitmap(this.getResources().getDrawable(this.backgroundRes),
        QMUIDisplayHelper.dp2px(this, 640),
        QMUIDisplayHelper.dp2px(this, 640));
    ((MagicImageView) this.getCachedView(R.id.magic_image_view)).setImageBitmap(btm);
    ((MagicImageView) this.getCachedView(R.id.magic_image_view)).setZOrderOnTop(false);
    FrameLayout imageFrame = (FrameLayout) this.getCachedView(R.id.ll_image_doing);
    // Fits the image frame to the bitmap's aspect ratio once it is laid out
    imageFrame.post(new Runnable() {
      @Override
      public final void run() {
        FrameLayout ll_image_doing = (FrameLayout) PicEditorActivity.this.getCachedView(R.id.ll_image_doing);
        ViewGroup.LayoutParams layoutParams = ll_image_doing.getLayoutParams();
        // Example: a 640x640 bitmap gives bitmapRatio 1.0, and a 1080x1500 frame gives frameRatio
        // 0.72, so width stays 1080 and height becomes 1080. A 600x1200 bitmap (0.5) takes the else
        // branch: height 1500, width 750.
        float bitmapRatio = (float) btm.getWidth() / btm.getHeight();
        float frameRatio = (float) ll_image_doing.getWidth() / ll_image_doing.getHeight();
        if (bitmapRatio > frameRatio) {
          layoutParams.width = ll_image_doing.getWidth();
          layoutParams.height = (int) (ll_image_doing.getWidth() / bitmapRatio);
        } else {
          layoutParams.width = (int) (ll_image_doing.getHeight() * bitmapRatio);
          layoutParams.height = ll_image_doing.getHeight();
        }

        ll_image_doing.setLayoutParams(layoutParams);
        MagicImageView magic_image_view = (MagicImageView) PicEditorActivity.this.getCachedView(R.id.magic_image_view);
        ViewGroup.LayoutParams magicLayoutParams = magic_image_view.getLayoutParams();
        magicLayoutParams.width = layoutParams.width;
        magicLayoutParams.height = layoutParams.height;
        magic_image_view.setLayoutParams(magicLayoutParams);
      }
    });
    // Both extras default to 0, so a launch without extras loads the first background template;
    // childpos must be a valid index into the list that pos selects.
    int pos = this.getIntent().getIntExtra("pos", 0);
    int childPos = this.getIntent().getIntExtra("childpos", 0);
    switch (pos) {
      // pos 0 replaces the background and, like a grid click, redraws 500 ms later; pos 1 to 5
      // keep the background and pass a drawable from getbk, getzsw, getdw, getrw or getxt to
      // d_2.a, as a sticker page pick does; any other pos leaves the editor as first drawn. For
      // example pos 3 with childpos 2 passes getdw().get(2).getDpic().
      case 0:
        this.backgroundRes = TemplateLists.getbg().get(childPos).getDpic();
        ((RecyclerView) this.getCachedView(R.id.rv)).postDelayed(new Runnable() {
          @Override
          public final void run() {
            PicEditorActivity.this.fitImageToFrame();
          }
        }, 500L);
        return;
      case 1:
        com.zero.magicshow.stickers.d_2.a((StickerView) this.getCachedView(R.id.sticker_view),
            TemplateLists.getbk().get(childPos).getDpic());
        break;
      case 2:
        com.zero.magicshow.stickers.d_2.a((StickerView) this.getCachedView(R.id.sticker_view),
            TemplateLists.getzsw().get(childPos).getDpic());
        break;
      case 3:
        com.zero.magicshow.stickers.d_2.a((StickerView) this.getCachedView(R.id.sticker_view),
            TemplateLists.getdw().get(childPos).getDpic());
        break;
      case 4:
        com.zero.magicshow.stickers.d_2.a((StickerView) this.getCachedView(R.id.sticker_view),
            TemplateLists.getrw().get(childPos).getDpic());
        break;
      case 5:
        com.zero.magicshow.stickers.d_2.a((StickerView) this.getCachedView(R.id.sticker_view),
            TemplateLists.getxt().get(childPos).getDpic());
        break;
      default:
        return;
    }
  }

  private final void setupPicker() {
    // The launcher is registered here but launched only from onActionReady, with request code 1 so
    // that the callback below accepts the result.
    this.pickerLauncher = this.registerForActivityResult(new PickerMediaContract(),
        new ActivityResultCallback<PickerMediaResult>() {
      @Override
      public final void onActivityResult(PickerMediaResult it) {
        // Results with isPicker false or another code are ignored.
        if (it.isPicker() && it.getRequestCode() == PICKER_REQUEST_CODE) {
          // The result list must hold at least one item, since its first entry is read without a
          // size check.
          StickerView stickerView = (StickerView) PicEditorActivity.this.getCachedView(R.id.sticker_view);
          // Only the first picked item is used. It is decoded against
          // QMUIDisplayHelper.dp2px(this, 640) for both sides and added as a picture sticker.
          MediaModel media = it.getResultData().get(0);
          Bitmap btm = BitmapUtils.decodeSampledBitmap(media.getPath(),
              QMUIDisplayHelper.dp2px(PicEditorActivity.this, 640),
              QMUIDisplayHelper.dp2px(PicEditorActivity.this, 640));
          com.zero.magicshow.stickers.d_2.b(stickerView,
              new BitmapDrawable(btm));
        }

      }
    });
    ((QMUIAlphaTextView) this.getCachedView(R.id.tv_add_picture)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Only records the request; the picker opens once onActionReady runs the pending action.
        PicEditorActivity.this.pendingAction = 0;
        PicEditorActivity.this.requestAction();
      }
    });
  }

  private final void setupStickerActions() {
    ((QMUIAlphaImageButton) this.getCachedView(R.id.ib_sticker_close)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        PicEditorActivity.this.closeDecorPanel();
      }
    });
    ((QMUIAlphaImageButton) this.getCachedView(R.id.ib_sticker_apply)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // show() does not wait for an answer, so the panel closes while the dialog is still up;
        // flattening happens only if the confirm action is chosen.
        PicEditorActivity.this.showApplyConfirmDialog();
        PicEditorActivity.this.closeDecorPanel();
      }
    });
    // Tabs first, then pages, because setupStickerPager links the pager to tabs that must already
    // be added.
    this.setupTabs();
    this.setupStickerPager();
    ((QMUIAlphaTextView) this.getCachedView(R.id.tv_sticker)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Opens the sticker pages panel the same way tv_background opens the background panel.
        LinearLayout ll_pic_editor = (LinearLayout) PicEditorActivity.this.getCachedView(R.id.ll_pic_editor);
        ll_pic_editor.setVisibility(View.INVISIBLE);
        ConstraintLayout ll_pic_editor_decor =
            (ConstraintLayout) PicEditorActivity.this.getCachedView(R.id.ll_pic_editor_decor);
        QMUIViewHelper.slideIn(ll_pic_editor_decor,
            200,
            null,
            true,
            com.qmuiteam.qmui.util.QMUIDirection.BOTTOM_TO_TOP);
      }
    });
  }

  private final void setupTextPanel() {
    ((QMUIAlphaImageButton) this.getCachedView(R.id.ib_text_close)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        PicEditorActivity.this.closeTextPanel();
      }
    });
    ((QMUIAlphaImageButton) this.getCachedView(R.id.ib_text_apply)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        PicEditorActivity.this.showApplyConfirmDialog();
        PicEditorActivity.this.closeTextPanel();
      }
    });
    ((QMUIAlphaTextView) this.getCachedView(R.id.tv_text)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // The text panel is not opened here; onActionReady slides it in for pending action 1.
        PicEditorActivity.this.pendingAction = 1;
        PicEditorActivity.this.requestAction();
      }
    });
    // Typeface and color picks are stored on the activity and read only when the add-text dialog
    // confirms, so a change affects only text added after it.
    final TypefaceAdapter typefaceAdapter = new TypefaceAdapter();
    RecyclerView typeFaceList = (RecyclerView) this.getCachedView(R.id.type_face);
    typeFaceList.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
    typeFaceList.setAdapter(typefaceAdapter);
    typefaceAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
      @Override
      public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view,
          int position) {
        PicEditorActivity.this.setTypeface(typefaceAdapter.getItem(position).getTypeface());
        typefaceAdapter.setSelectedPosition(position);
      }
    });
    // The color list comes from buildTextColorList, so position p maps to its p-th entry, for
    // example 0 to black and 2 to #f44336.
    final ColorAdapter colorAdapter = new ColorAdapter(this.buildTextColorList());
    RecyclerView textColorList = (RecyclerView) this.getCachedView(R.id.text_color);
    textColorList.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
    textColorList.setAdapter(colorAdapter);
    colorAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
      @Override
      public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view,
          int position) {
        PicEditorActivity.this.textColor = colorAdapter.getItem(position);
        colorAdapter.setSelectedPosition(position);
      }
    });
    ((TextView) this.getCachedView(R.id.tv_add_text)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // The builder is final so the confirm listener can read its edit text when tapped.
        final com.qmuiteam.qmui.widget.dialog.QMUIDialog.EditTextDialogBuilder builder =
            new com.qmuiteam.qmui.widget.dialog.QMUIDialog.EditTextDialogBuilder(PicEditorActivity.this);
        builder.addAction("取消", DismissButtonListener.instance);
        builder.addAction("确定", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
          @Override
          public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
            EditText editText = builder.getEditText();
            String content = editText.getText().toString();
            // Only an empty string is rejected: a toast shows and the dialog stays open. Text of
            // spaces only, such as two spaces (length 2), passes and becomes a sticker.
            if (content.length() == 0) {
              Toast toast = Toast.makeText(PicEditorActivity.this, "请输入文字", Toast.LENGTH_SHORT);
              toast.show();
            } else {
              dialog.dismiss();
              // Uses the color and typeface current at confirm time, not those current when the
              // dialog opened.
              com.zero.magicshow.stickers.d_2.c((StickerView) PicEditorActivity.this.getCachedView(R.id.sticker_view),
                  content,
                  PicEditorActivity.this.textColor,
                  PicEditorActivity.this.getTypeface());
            }

          }
        });
        builder.show();
      }
    });
  }

  /**
   * The dialog is built only when s() returns false; when it returns true the call does nothing.
   */
  private final void showApplyConfirmDialog() {
    StickerView stickerView = (StickerView) this.getCachedView(R.id.sticker_view);
    if (!stickerView.s()) {
      com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder dialog = new com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(this.activity);
      dialog.setTitle("应用");
      dialog.setMessage("是否确定应用？");
      dialog.setSkinManager(QMUISkinManager.defaultInstance(this.activity));
      dialog.addAction("取消",
          CancelDismissListener.instance);
      // Confirming runs flattenStickers and then dismisses; cancelling only dismisses, leaving the
      // stickers as they are.
      dialog.addAction(0,
          "确定",
          2,
          new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
        @Override
        public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog qmuiDialog, int index) {
          PicEditorActivity.this.flattenStickers();
          qmuiDialog.dismiss();
        }
      });
      dialog.create(this.themeRes).show();
    }
  }

  /**
   * Redraws backgroundRes and refits the frame, measuring fl_image rather than ll_image_doing
   * because an earlier fit has already resized ll_image_doing. Example: a square bitmap (ratio
   * 1.0) in a 1080x1500 fl_image gives 1080x1080; a 1200x600 bitmap (ratio 2.0) takes the first
   * branch and gives 1080x540.
   */
  private final void fitImageToFrame() {
    Bitmap bitmap = BitmapUtils.drawableToBitmap(this.getResources().getDrawable(this.backgroundRes),
        QMUIDisplayHelper.dp2px(this, 640),
        QMUIDisplayHelper.dp2px(this, 640));
    ((MagicImageView) this.getCachedView(R.id.magic_image_view)).setGLScaleType(MagicBaseView.c.FIT_XY);
    ((MagicImageView) this.getCachedView(R.id.magic_image_view)).setImageBitmap(bitmap);
    ((MagicImageView) this.getCachedView(R.id.magic_image_view)).e();
    FrameLayout ll_image_doing = (FrameLayout) this.getCachedView(R.id.ll_image_doing);
    ViewGroup.LayoutParams layoutParams = ll_image_doing.getLayoutParams();
    float bitmapRatio = (float) bitmap.getWidth() / bitmap.getHeight();
    FrameLayout fl_image = (FrameLayout) this.getCachedView(R.id.fl_image);
    float frameWidth = fl_image.getWidth();
    // Before fl_image is laid out both sizes are 0; 0/0 is NaN, the comparison is false, and the
    // else branch sets both sizes to 0.
    if (bitmapRatio > frameWidth / fl_image.getHeight()) {
      layoutParams.width = fl_image.getWidth();
      layoutParams.height = (int) (fl_image.getWidth() / bitmapRatio);
    } else {
      layoutParams.width = (int) (bitmapRatio * fl_image.getHeight());
      layoutParams.height = fl_image.getHeight();
    }
    // The image view is given the same size as its frame so the two stay aligned.
    ll_image_doing.setLayoutParams(layoutParams);
    MagicImageView magic_image_view = (MagicImageView) this.getCachedView(R.id.magic_image_view);
    ViewGroup.LayoutParams magicLayoutParams = magic_image_view.getLayoutParams();
    magicLayoutParams.width = layoutParams.width;
    magicLayoutParams.height = layoutParams.height;
    magic_image_view.setLayoutParams(magicLayoutParams);
  }

  /**
   * If s() returns false the stickers are merged first, so the saved bitmap includes them; the
   * bitmap is then written on a new thread while the loading indicator shows.
   */
  private final void saveImage() {
    StickerView stickerView = (StickerView) this.getCachedView(R.id.sticker_view);
    if (!stickerView.s()) {
      this.flattenStickers();
    }
    this.showLoading("");
    (new Thread(new Runnable() {
      @Override
      public final void run() {
        MagicImageView magicImageView = (MagicImageView) PicEditorActivity.this.getCachedView(R.id.magic_image_view);
        BitmapUtils.saveBitmap(PicEditorActivity.this, magicImageView.getBitmap());
        // The finishing steps are posted back to the UI thread because the loading view, toasts
        // and finish() must run there.
        PicEditorActivity.this.runOnUiThread(new Runnable() {
          @Override
          public final void run() {
            PicEditorActivity.this.hideLoading();
            Toast.makeText(PicEditorActivity.this, "图片已保存！", Toast.LENGTH_SHORT).show();
            // Subscribers to RefreshEvent on the default EventBus learn that an image was saved,
            // and then the editor closes.
            EventBus.getDefault().post(new RefreshEvent());
            PicEditorActivity.this.finish();
          }
        });
      }
    })).start();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_pic_editor;
  }

  /**
   * Order: the top bar first, then the base image is drawn and fitted, then initImageView wires
   * the panels and the intent template, and bindContainer receives fl_container last.
   */
  @Override
  protected void initViews() {
    ((QMUITopBarLayout) this.getCachedView(R.id.top_bar)).setTitle("图片编辑");
    ((QMUITopBarLayout) this.getCachedView(R.id.top_bar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Routes through doOnBackPressed so the background panel check applies to the top bar
        // button as well.
        PicEditorActivity.this.doOnBackPressed();
      }
    });
    ((QMUITopBarLayout) this.getCachedView(R.id.top_bar)).addRightImageButton(R.mipmap.ic_pic_save,
        R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Uses requestSaveAction rather than requestAction; onActionReady handles code 2 by asking
        // for storage permissions before saving.
        PicEditorActivity.this.pendingAction = 2;
        PicEditorActivity.this.requestSaveAction();
      }
    });
    final Bitmap btm = BitmapUtils.drawableToBitmap(this.getResources().getDrawable(this.backgroundRes),
        QMUIDisplayHelper.dp2px(this, 640),
        QMUIDisplayHelper.dp2px(this, 640));
    ((MagicImageView) this.getCachedView(R.id.magic_image_view)).setGLScaleType(MagicBaseView.c.FIT_XY);
    ((MagicImageView) this.getCachedView(R.id.magic_image_view)).setImageBitmap(btm);
    ((MagicImageView) this.getCachedView(R.id.magic_image_view)).setZOrderOnTop(false);
    // post() defers the fit to a later UI-thread message, so the frame's width and height are read
    // after this setup returns instead of during it.
    FrameLayout imageFrame = (FrameLayout) this.getCachedView(R.id.ll_image_doing);
    // Fits the image frame to the bitmap's aspect ratio once it is laid out
    imageFrame.post(new Runnable() {
      @Override
      public final void run() {
        FrameLayout ll_image_doing = (FrameLayout) PicEditorActivity.this.getCachedView(R.id.ll_image_doing);
        ViewGroup.LayoutParams layoutParams = ll_image_doing.getLayoutParams();
        float bitmapRatio = (float) btm.getWidth() / btm.getHeight();
        float frameRatio = (float) ll_image_doing.getWidth() / ll_image_doing.getHeight();
        if (bitmapRatio > frameRatio) {
          layoutParams.width = ll_image_doing.getWidth();
          layoutParams.height = (int) (ll_image_doing.getWidth() / bitmapRatio);
        } else {
          layoutParams.width = (int) (ll_image_doing.getHeight() * bitmapRatio);
          layoutParams.height = ll_image_doing.getHeight();
        }

        ll_image_doing.setLayoutParams(layoutParams);
        MagicImageView magic_image_view = (MagicImageView) PicEditorActivity.this.getCachedView(R.id.magic_image_view);
        ViewGroup.LayoutParams magicLayoutParams = magic_image_view.getLayoutParams();
        magicLayoutParams.width = layoutParams.width;
        magicLayoutParams.height = layoutParams.height;
        magic_image_view.setLayoutParams(magicLayoutParams);
      }
    });
    // Runs after the first draw and repeats it before applying the intent template.
    this.initImageView();
    this.bindContainer((FrameLayout) this.getCachedView(R.id.fl_container));
  }

  /**
   * super runs first; a pending code is handled in a runnable posted to the top bar, so it runs
   * later on the UI thread and reads pendingAction at that time.
   */
  @Override
  protected void onActionReady() {
    super.onActionReady();
    if (this.pendingAction != -1) {
      ((QMUITopBarLayout) this.getCachedView(R.id.top_bar)).post(new Runnable() {
        @Override
        public final void run() {
          if (PicEditorActivity.this.pendingAction == 0) {
            ActivityResultLauncher<PickerMediaParameter> pickerLauncher = PicEditorActivity.this.pickerLauncher;
            // The launcher is null only if setupPicker has not run, and then the request is
            // dropped.
            if (pickerLauncher != null) {
              pickerLauncher.launch(new PickerMediaParameter()
                  .picture()
                  .requestCode(PicEditorActivity.PICKER_REQUEST_CODE));
            }
          } else if (PicEditorActivity.this.pendingAction == 1) {
            LinearLayout ll_pic_editor = (LinearLayout) PicEditorActivity.this.getCachedView(R.id.ll_pic_editor);
            ll_pic_editor.setVisibility(View.INVISIBLE);
            ConstraintLayout ll_pic_editor_text =
                (ConstraintLayout) PicEditorActivity.this.getCachedView(R.id.ll_pic_editor_text);
            QMUIViewHelper.slideIn(ll_pic_editor_text,
                200,
                null,
                true,
                com.qmuiteam.qmui.util.QMUIDirection.BOTTOM_TO_TOP);
          } else if (PicEditorActivity.this.pendingAction == 2) {
            // Saving starts only from the granted callback, after read and write external storage
            // permissions are requested.
            PermissionUtils.request(PicEditorActivity.this,
                new PermissionUtils.OnGrantedListener() {
              @Override
              public final void onGranted() {
                PicEditorActivity.this.saveImage();
              }
            },
                new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"});
          }

          // Cleared after every branch, so each request runs once and an unknown code is
          // discarded.
          PicEditorActivity.this.pendingAction = -1;
        }
      });
    }

  }

  /**
   * A lookup that returns null is stored too but retried on the next call, since get returns null
   * for it either way; every caller here casts and uses the result at once, so an id missing from
   * the layout shows up at that call.
   */
  public View getCachedView(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(viewId);
    if (view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }

  /**
   * The color list writes textColor directly, while the typeface list goes through setTypeface and
   * the add-text dialog reads getTypeface.
   */
  public final int getTextColor() {
    return this.textColor;
  }

  public final void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public final Typeface getTypeface() {
    return this.typeface;
  }

  public final void setTypeface(Typeface typeface) {
    this.typeface = typeface;
  }

  /**
   * With the background panel open, one back press only closes it; the next one falls through to
   * the base handling.
   */
  @Override
  protected void doOnBackPressed() {
    if (this.hideBackgroundPanelIfVisible()) {
      return;
    }

    super.doOnBackPressed();
  }

  /**
   * Serves the sticker category pages to the view pager in list order; getItem returns each
   * PageItem as the Fragment for its position, so PageItem has to be a Fragment type.
   */
  private static final class FragmentListAdapter extends FragmentPagerAdapter {
    private final List<PageItem> fragments;

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
      return this.fragments.get(position);
    }

    public FragmentListAdapter(FragmentManager fm, List<? extends PageItem> list) {
      super(fm);
      // The list is kept, not copied, so changes made to it after construction change what
      // getCount and getItem return.
      this.fragments = (List<PageItem>) list;
    }
  }
}
