/*
 * Checks the 我的请帖 grid. Position 0 is always an entry with a null path for a new card, and it is
 * followed by the top-level image files in the app's image folder, newest first. The entry opens a
 * blank editor, while a card opens the viewer with its path. Further tests check that a
 * RefreshEvent reloads the grid and that no cards load until storage is granted. Loading runs on a
 * worker thread, so the tests poll.
 */
package com.drabelix.card.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.card.diy.activity.MainActivity;
import com.drabelix.card.diy.activity.PicEditorActivity;
import com.drabelix.card.diy.activity.WdqtActivity;
import com.drabelix.card.diy.entity.MediaModel;
import com.drabelix.card.diy.entity.RefreshEvent;
import com.drabelix.card.diy.fragment.HomeFragment;
import com.drabelix.card.diy.fragment.MediaFragment;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

public class MediaTest extends AppTest {
    /**
     * The two storage permissions the app asks for; answerStorageRequest sends one result for
     * each.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /**
     * Writes an 8x8 PNG into the app's image folder and sets its modified time, which decides its
     * place in the grid.
     */
    private static File saveCard(String name, long modified) throws Exception {
        File card = new File(App.getContext().getImagePath(), name);
        try (FileOutputStream out = new FileOutputStream(card)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        card.setLastModified(modified);
        return card;
    }

    /** Opens 我的请帖 and waits for its grid to hold this many entries. */
    private RecyclerView openMyCards(MainActivity main, int entries) throws Exception {
        ((QMUITabSegment) fragment(main, HomeFragment.class).findViewById(R.id.tab_segment)).selectTab(1);
        RecyclerView grid = (RecyclerView) fragment(main, MediaFragment.class).findViewById(R.id.rv);
        // The count includes the new-card entry, so a folder with two cards gives 3.
        idleUntil(() -> grid.getAdapter().getItemCount() == entries);
        return grid;
    }

    @Test
    public void savedCardsFollowTheNewCardEntryNewestFirst() throws Exception {
        // The two times are far apart, so newer must come before older whatever the scan order.
        File older = saveCard("older.png", 1_000_000_000_000L);
        File newer = saveCard("newer.png", 1_700_000_000_000L);
        // Neither a file that is not an image nor a sub-folder's image is a saved card.
        new File(App.getContext().getImagePath(), "notes.txt").createNewFile();
        new File(App.getContext().getImagePath(), "sub").mkdir();
        // "sub/inner.png" lands in the sub folder just made; its time is the newest of all, so if
        // it were listed it would take position 1 and fail the checks below.
        saveCard("sub/inner.png", 1_800_000_000_000L);
        grantStorage();
        MainActivity main = startApp();
        // 3 means the new-card entry plus the two top-level PNGs, with notes.txt and the
        // sub-folder image left out.
        RecyclerView grid = openMyCards(main, 3);
        MediaFragment cards = fragment(main, MediaFragment.class);
        assertNull(cards.getMediaAdapter().getItem(0).getPath());
        assertEquals(newer.getPath(), cards.getMediaAdapter().getItem(1).getPath());
        assertEquals(older.getPath(), cards.getMediaAdapter().getItem(2).getPath());

        click(grid, 0);
        Intent blank = shadowOf(main).getNextStartedActivity();
        assertEquals(PicEditorActivity.class.getName(), blank.getComponent().getClassName());
        // A blank card starts the editor with no extras at all.
        assertNull(blank.getExtras());
        click(grid, 1);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(WdqtActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(newer.getPath(), viewer.getStringExtra("imagepath"));
    }

    @Test
    public void refreshEventReloadsTheGrid() throws Exception {
        grantStorage();
        MainActivity main = startApp();
        // With an empty folder only the new-card entry is present.
        openMyCards(main, 1);
        File saved = saveCard("saved.png", System.currentTimeMillis());
        // The file is saved after the first load, so only a reload triggered by this event can
        // show it.
        EventBus.getDefault().post(new RefreshEvent());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Selecting the tab again is harmless here; the wait is what matters, for the reloaded
        // count of 2.
        openMyCards(main, 2);
        MediaModel card = fragment(main, MediaFragment.class).getMediaAdapter().getItem(1);
        assertEquals(saved.getPath(), card.getPath());
    }

    /** Starts the app without storage and answers its request for it as the user chooses. */
    private MediaFragment answerStorageRequest(boolean grant) throws InterruptedException {
        MainActivity main = startApp();
        // Takes the request the app made on start, so the answer reuses its request code and
        // permission names.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        if (grant) {
            grantStorage();
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Feeds the answer straight into the activity, one result per permission; for a grant, the
        // grant is registered first so later permission checks also pass.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result, result});
        // Gives the worker thread time to load before the queued main-thread work is run.
        Thread.sleep(100);
        AppTest.idle();
        return fragment(main, MediaFragment.class);
    }

    @Test
    public void cardsLoadOnlyOnceStorageIsGranted() throws Exception {
        saveCard("card.png", System.currentTimeMillis());
        // After a refusal the adapter holds nothing, not even the new-card entry.
        assertEquals(0, answerStorageRequest(false).getMediaAdapter().getItemCount());
        MediaFragment cards = answerStorageRequest(true);
        // 2 means the new-card entry plus card.png.
        idleUntil(() -> cards.getMediaAdapter().getItemCount() == 2);
    }
}
