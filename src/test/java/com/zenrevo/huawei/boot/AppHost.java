package com.zenrevo.huawei.boot;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrevo.huawei.boot.ad.splashAd.SplashActivity;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays Android's part under Robolectric: starts the activities the app asks for, moves the ones
 * under them to the background, destroys finished ones, runs the task runner's thread and the
 * clock.
 */
public class AppHost {
    /**
     * Ordered bottom to top; the last entry is the front activity.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public static AppHost launch() {
        return start(SplashActivity.class);
    }

    public static AppHost start(Class<? extends Activity> type) {
        AppHost host = new AppHost();
        host.show(Robolectric.buildActivity(type));
        host.settle();
        return host;
    }

    public Activity front() {
        // Throws when the stack is empty.
        return stack.get(stack.size() - 1).get();
    }

    /** Starts the activity the app asked for last and returns it. */
    public <T extends Activity> T follow(Class<T> type) {
        // Takes the intent off Robolectric's queue, so each started activity can be followed only
        // once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        show(Robolectric.buildActivity(type, intent));
        settle();
        return type.cast(front());
    }

    private void show(ActivityController<? extends Activity> next) {
        // Follows Android's order for a switch: pause the old activity, create, start and resume
        // the new one, then stop the old. The new one starts before the old stops, so the started
        // count never drops to zero and no hot splash fires.
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) {
            previous.pause();
        }
        stack.add(next);
        next.setup();
        if (previous != null) {
            previous.stop();
        }
        sweep();
    }

    /** Destroys finished activities; the one that comes to the front again is resumed. */
    private void sweep() {
        // Walks from the top down, so removing an entry leaves the unvisited indices unchanged.
        // Only removing the top entry brings another activity back to the front.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                if (top) {
                    controller.pause();
                }
                controller.stop().destroy();
                stack.remove(i);
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
    }

    /** The user leaves the app (Home) and comes back. */
    public void background() {
        stack.get(stack.size() - 1).pause().stop();
        settle();
    }

    public void foreground() {
        stack.get(stack.size() - 1).restart().resume();
        settle();
    }

    /** Lets ms of time pass, in 100 ms steps, with background work and due messages run. */
    public void advance(long ms) {
        // An ms of 250 runs steps of 100, 100 and 50. An ms of 0 only settles.
        for (long passed = 0; passed < ms; passed += 100) {
            settle();
            ShadowLooper.idleMainLooper(Math.min(100, ms - passed), TimeUnit.MILLISECONDS);
        }
        settle();
    }

    /** Runs what the task runner holds and what the main thread has due, until both are done. */
    public void settle() {
        // Runs three rounds, because background work can post to the main thread and main-thread
        // work can queue more background work. Each round waits up to 5 s for a marker task, then
        // idles the main looper. A timed-out wait is not reported.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            TaskManager.getInstance().run(new Worker() {
                @Override
                public void work() {
                    done.countDown();
                }
            });
            try {
                done.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        sweep();
    }

    /** The views of a type that the app put straight onto the activity's decor view. */
    public static <T extends View> List<T> views(Activity activity, Class<T> type) {
        // Only direct children are checked; a view nested deeper is not found.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<T> found = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (type.isInstance(decor.getChildAt(i))) {
                found.add(type.cast(decor.getChildAt(i)));
            }
        }
        return found;
    }

    public static <T extends View> T only(Activity activity, Class<T> type) {
        List<T> found = views(activity, type);
        // Fails the test unless there is exactly one.
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** The "Close" button of a full-screen ad. */
    public static View closeButton(Dialog ad) {
        return find(ad.getWindow().getDecorView(), "Close");
    }

    /**
     * Searches depth-first, and the text must match exactly, so "close" does not match.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
