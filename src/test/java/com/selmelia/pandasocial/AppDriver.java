package com.selmelia.pandasocial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmelia.pandasocial.socket.ChatController;
import com.selmelia.pandasocial.socket.SocketClient;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as Android would inside Robolectric: launches the manifest's launcher activity,
 * then keeps the main looper turning (replies from the stand-in server arrive on it) and opens
 * each activity the app starts, until the screen settles. As a test's @Rule it closes the socket
 * when the test ends and handles what is still on its way, so none of it reaches the next test's
 * start (Robolectric sets a test up on the same main looper).
 */
public final class AppDriver implements TestRule {

    private Activity current;
    private ActivityController<? extends Activity> currentController;

    public Activity launch() {
        freshProcess();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(launch);
    }

    /**
     * Robolectric keeps static state from one test to the next, where a device would start a new
     * process: the earlier test's socket is closed and forgotten with the ChatController that
     * holds it, and the event bus holds only this test's App's RestService, not the screens and
     * App of earlier tests.
     */
    private static void freshProcess() {
        try {
            closeSocket();
            Field chats = ChatController.class.getDeclaredField("instance");
            chats.setAccessible(true);
            chats.set(null, null);
            Field restService = App.class.getDeclaredField("mRestService");
            restService.setAccessible(true);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            EventBus.getDefault().register(restService.get(App.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void closeSocket() throws ReflectiveOperationException {
        Field socket = SocketClient.class.getDeclaredField("helperWrapper");
        socket.setAccessible(true);
        if (socket.get(null) != null) SocketClient.getInstance().disconnect();
        socket.set(null, null);
    }

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    test.evaluate();
                } finally {
                    closeSocket();
                    runUntil(null, 1000);
                }
            }
        };
    }

    public Activity current() {
        return current;
    }

    /** Turns the looper until condition holds (or until nothing happens for a while, when null). */
    public Activity runUntil(java.util.function.BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                quietSince = System.currentTimeMillis();
                continue;
            }
            if (condition != null ? condition.getAsBoolean() : System.currentTimeMillis() - quietSince > 2000) {
                break;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return current;
    }

    /** The screen on top is made again from its saved state, as when the device turns. */
    public Activity recreate() {
        currentController.recreate();
        current = currentController.get();
        return current;
    }

    /** Runs until the screen on top is of the given class. */
    public Activity runUntilShown(Class<? extends Activity> screen, long timeoutMs) {
        return runUntil(() -> screen.isInstance(current), timeoutMs);
    }

    /** The new activity comes to the front; the one below pauses and stops, or goes if it finished. */
    private Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (currentController != null) {
                currentController.pause().stop();
                if (current.isFinishing()) currentController.destroy();
            }
            currentController = Robolectric.buildActivity(cls, intent).setup();
            current = currentController.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return current;
    }

    /**
     * Hands the finished screen's result to the one below it, which comes back to the front as
     * Android brings it back (restart, start, resume, post-resume).
     */
    public void backTo(Activity below, Activity top) {
        runUntil(top::isFinishing, 5000);
        shadowOf(below).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnRestart(below);
        instrumentation.callActivityOnStart(below);
        instrumentation.callActivityOnResume(below);
        try {
            Method postResume = Activity.class.getDeclaredMethod("onPostResume");
            postResume.setAccessible(true);
            postResume.invoke(below);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        runUntil(null, 1000);
    }

    /** Every text shown in the activity's window, snackbars included. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
