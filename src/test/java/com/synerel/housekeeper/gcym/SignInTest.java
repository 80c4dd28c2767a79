/*
 * Drives the phone and card sign-in screens under Robolectric against a backend replacement and
 * checks which screen opens next and what the session preferences hold. Answers come back
 * asynchronously, so each check first runs the main looper until the expected intent or toast
 * appears, failing after ten seconds. The phone number picks the path: 13800000001 already belongs
 * to card 8800001, while 13900000009 has no card and must bind one through the card screen.
 */
package com.synerel.housekeeper.gcym;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Server server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    private static Intent nextStarted(final Activity activity) {
        // A one-element array lets the anonymous Callable hand the intent out, since it can only
        // capture final locals.
        final Intent[] next = new Intent[1];
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so the loop keeps the
                // first non-null one instead of asking again.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static void submit(Activity activity, int firstField, String firstText, int secondField, String secondText) {
        ((EditText) activity.findViewById(firstField)).setText(firstText);
        ((EditText) activity.findViewById(secondField)).setText(secondText);
        // Both sign-in screens use the same button id, so one helper serves them.
        activity.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void phoneSignInStoresTheSessionAndOpensMain() {
        PhoneNumberLoginActivity activity = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
        submit(activity, R.id.login_phone, "13800000001", R.id.login_code, "1234");
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(PreferencesUtils.getBoolean(context, "Logged"));
        assertEquals("8800001", PreferencesUtils.getString(context, "cardno"));
        assertEquals("101", PreferencesUtils.getString(context, "uid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyCodeShowsTheServersMessageAndStoresNothing() {
        final PhoneNumberLoginActivity activity = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
        submit(activity, R.id.login_phone, "13800000001", R.id.login_code, "");
        // The toast is awaited rather than read at once because its text arrives with the server's
        // answer.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        assertNull(PreferencesUtils.getString(context, "ssid"));
        assertFalse(PreferencesUtils.getBoolean(context, "Logged"));
    }

    @Test
    public void newPhoneBindsACardBeforeMain() {
        PhoneNumberLoginActivity phone = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
        submit(phone, R.id.login_phone, "13900000009", R.id.login_code, "1234");
        assertEquals(CardLoginActivity.class.getName(), nextStarted(phone).getComponent().getClassName());
        // Opening the card screen leaves the member signed out until a card is bound.
        assertFalse(PreferencesUtils.getBoolean(context, "Logged"));

        // The card screen is built on its own rather than from the started intent, while the phone
        // screen stays alive behind it.
        CardLoginActivity card = Robolectric.buildActivity(CardLoginActivity.class).setup().get();
        // The wrong password "0" only shows the error toast; the phone screen must not close yet.
        submit(card, R.id.login_cardno, "8800002", R.id.login_cardpwd, "0");
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(phone.isFinishing());
        submit(card, R.id.login_cardno, "8800002", R.id.login_cardpwd, "654321");
        // The correct password signs in, opens main, closes the earlier phone screen and links the
        // new phone to card 8800002 on the server.
        assertEquals(MainActivity.class.getName(), nextStarted(card).getComponent().getClassName());
        assertTrue(phone.isFinishing());
        assertTrue(PreferencesUtils.getBoolean(context, "Logged"));
        assertEquals("8800002", PreferencesUtils.getString(context, "cardno"));
        assertEquals("13900000009", Server.str(server.card("8800002"), "phone"));
    }

    @Test
    public void unknownCardGoesBackToPhoneSignIn() {
        CardLoginActivity card = Robolectric.buildActivity(CardLoginActivity.class).setup().get();
        // Submits straight through the helper with card 9999999, which the replacement does not
        // know, so the screen returns to phone sign-in and closes itself.
        HelpInfo.tosumbitData(card, 2, "9999999", "1");
        assertEquals(PhoneNumberLoginActivity.class.getName(), nextStarted(card).getComponent().getClassName());
        assertTrue(card.isFinishing());
    }
}
