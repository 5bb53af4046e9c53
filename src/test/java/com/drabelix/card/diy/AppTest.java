/*
 * Base class for the app tests. It starts activities through Robolectric controllers, keeps every
 * controller, and closes them all after each test. Small helpers run the paused main looper, wait
 * on work from worker threads, tap list rows and texts, search view trees, and find fragments one
 * level deep. Each start idles the looper, so a test sees the screen after its posted startup work
 * has run.
 */
package com.drabelix.card.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.card.diy.activity.MainActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Starts the app as a user would and drives it under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * Every controller this test started, closed in the order they were started.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Closes every screen a test opened, so its EventBus subscribers leave with it. */
    @After
    public void closeScreens() {
        // Closing runs each activity's pause, stop and destroy callbacks, which lets subscribers
        // registered in those callbacks unregister.
        for (ActivityController<?> controller : started) {
            controller.close();
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        // setup() takes the activity through create, start and resume and makes it visible before
        // the looper is idled.
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    protected MainActivity startApp() {
        // A null intent lets Robolectric build the default intent for MainActivity.
        return start(MainActivity.class, null);
    }

    /** Starts the screen that `from` asked for last, after checking it is of that type. */
    protected <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row check two
        // different starts; if nothing was started, the next line throws a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected static void idle() {
        // Runs everything already queued on the paused main looper, but not tasks delayed into the
        // future.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: the app loads and saves on worker threads. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, and the assertion then fails if the
        // condition is still false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void click(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled and idled first.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The first view under root, depth first, that matches. */
    protected static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        // The instanceof check stops the loop at once for leaf views, which have no children to
        // visit.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static void clickText(View root, String text) {
        // contentEquals compares against any CharSequence, including styled text; if no view
        // matches, find returns null and the click throws.
        find(root, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText())).performClick();
        idle();
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Searches the activity's fragments and their direct children only, so a fragment nested
        // two levels down is not found.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        // Failing with the simple class name shows which fragment was missing.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
