package com.synerel.housekeeper.gcym;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import backend.Server;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the backend replacement, a signed-in member and waiting for answers. */
public class TestSupport {
    /** Starts the replacement and points the app at it. */
    public static Server startServer() {
        try {
            // screens of earlier tests stay subscribed to the default bus: give this test a new one
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With the static instance cleared, the next EventBus.getDefault() builds a fresh bus.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Server server = Server.start();
        // Set before any screen is built, so every request of the app goes to the replacement.
        MyApplication.BASE_URL = server.baseUrl();
        return server;
    }

    /** Lets the app's requests in flight be answered and handled, so none reaches the next test; then stops the replacement. */
    public static void stop(Server server) {
        try {
            // The condition is always true, so the wait ends as soon as nothing is in flight.
            idleUntilAnswered(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return true;
                }
            });
        } finally {
            // Runs even if the wait timed out, so the replacement never outlives its test.
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds and no request of the app is in flight or waits to be handled. */
    public static void idleUntilAnswered(final Callable<Boolean> condition) {
        try {
            // Reads the private static client by name; renaming that field turns every wait into
            // an AssertionError.
            Field client = HttpUtilNew.class.getDeclaredField("client");
            client.setAccessible(true);
            final Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
            idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Both counts and the looper are checked: a call that has finished may still
                    // have a posted result waiting on the main thread.
                    return condition.call() && dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                            && shadowOf(Looper.getMainLooper()).isIdle();
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * With the replacement out of reach, scrolls the list to its footer at position and waits until
     * the page failed there; then brings the replacement back and taps the footer, which asks again.
     */
    public static void retryAFailedPage(Server server, final RecyclerView list, final int position) {
        // Connections to port 1 on this host are refused, so the page fails quickly instead of
        // waiting.
        MyApplication.BASE_URL = "http://127.0.0.1:1";
        list.scrollToPosition(position);
        idleUntilAnswered(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(position);
                return footer != null && "加载失败，请点我重试".equals(((TextView) footer.itemView).getText().toString());
            }
        });
        // Restored before the tap, so the retry reaches the replacement.
        MyApplication.BASE_URL = server.baseUrl();
        // The footer is looked up again because its view holder may have been rebound while
        // waiting.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Stores a session of the card's member as a finished sign-in does; returns the ssid. */
    public static String signIn(Server server, String cardno) {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = server.card(cardno);
        // The session is created on the server, so the stored ssid is one it accepts.
        String ssid = server.signIn(user);
        PreferencesUtils.putString(context, "ssid", ssid);
        PreferencesUtils.putString(context, "uid", Server.str(user, "id"));
        PreferencesUtils.putString(context, "cardno", cardno);
        PreferencesUtils.putString(context, "cardpwd", Server.str(user, "cardpwd"));
        PreferencesUtils.putBoolean(context, "Logged", true);
        return ssid;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) {
        // The deadline is ten seconds of wall time, measured from the first call.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Posted main-thread work runs before each check; the sleep lets network threads
                // make progress.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
