package com.dorvalia.prompterdark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.dorvalia.prompterdark.service.FloatService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The phone's part around the app: the lifecycle provider and the FloatService binding that a
 * phone sets up, starting the activities the app asks for, and time passing.
 */
public class Phone {
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * What the phone does once the app's process is up. Frames come every 16 ms, as on a phone,
     * so that views which ask for a new layout on every layout keep time passing.
     */
    public Phone boot() {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // ProcessLifecycleOwner is set up by this initializer. Without it, the app's process
        // lifecycle observer gets no events.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        FloatService service = Robolectric.buildService(FloatService.class).create().get();
        // Any bindService to FloatService gets this one service's binder.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), FloatService.class), service.onBind(null));
        return this;
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // Kept so close() can destroy it and controller() can find it.
        controllers.add(controller);
        return controller.setup().get();
    }

    public <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    /**
     * Lets a few seconds pass, then opens the activity the app started, or returns null when it
     * started none.
     */
    @SuppressWarnings("unchecked")
    public Activity next() {
        // An activity started only after more than 3 s is not seen here.
        pass(3000);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // An implicit intent with no component is not launched; it counts as none.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T extends Activity> ActivityController<T> controller(T activity) {
        for (ActivityController<?> controller : controllers) {
            // Matched by identity, so only instances launched through this Phone are found.
            if (controller.get() == activity) {
                @SuppressWarnings("unchecked")
                ActivityController<T> found = (ActivityController<T>) controller;
                return found;
            }
        }
        throw new IllegalArgumentException("not launched here: " + activity);
    }

    /**
     * Closes the activities still open and lets the process go, as the phone does when the app
     * goes away: what the app registered for its process is dropped with it.
     */
    public void close() throws Exception {
        for (ActivityController<?> controller : controllers) {
            // Activities the test already destroyed are skipped, so each is torn down once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        controllers.clear();
        // ProcessLifecycleOwner sends pause and stop after a delay; this lets them arrive before
        // the observer is removed.
        pass(1000);
        // Read by name; renaming the field in MyApplication makes this throw NoSuchFieldException.
        Field observer = MyApplication.class.getDeclaredField("processLifecycleObserver");
        observer.setAccessible(true);
        // ProcessLifecycleOwner is one per process and outlives the test's application. Left in
        // place, an earlier app's observer would keep getting events.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver((LifecycleObserver) observer.get(app()));
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // The next EventBus.getDefault() builds a new bus, so subscribers from this test get
        // nothing later.
        bus.set(null, null);
    }

    /** Runs what is due and the next few frames. */
    public static void idle() {
        // 50 ms is three 16 ms frames.
        pass(50);
    }

    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits (in real time: answers from the network come on other threads) until the condition
     * holds, running what the main thread is given meanwhile.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds in real time. The condition is checked before the deadline, so one that
        // turns true on the last pass still counts.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeps so other threads can deliver their answers.
            Thread.sleep(20);
        }
    }

    /** Plays the view's running animation to its end, as the phone's frames would. */
    public static void endAnimation(View view) {
        Animation animation = view.getAnimation();
        Transformation transformation = new Transformation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        // The first call starts the animation at now. The second, 1 ms past the duration hint,
        // applies its end state and ends it.
        animation.getTransformation(now, transformation);
        animation.getTransformation(now + animation.computeDurationHint() + 1, transformation);
        idle();
    }

    /** The texts shown under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden or gone subtrees are skipped, so counts follow visibility.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
