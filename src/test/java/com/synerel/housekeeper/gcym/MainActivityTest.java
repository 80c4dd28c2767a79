/*
 * Builds MainActivity under Robolectric against a backend replacement started before and stopped
 * after each test. With a stored session and type "4" the screen shows its five tabs in order and
 * selects the last page; with no session it starts phone sign-in and finishes.
 */
package com.synerel.housekeeper.gcym;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void signedInMemberSeesTheTabsAndTypeSelectsOne() {
        // The session has to be stored before the activity is built; without one the screen leaves
        // for sign-in, as the second test shows.
        TestSupport.signIn(server, "8800001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "4");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.main_tab);
        String[] titles = {"首页", "优选", "好物", "联盟", "我的"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // The looper is drained first so any page selection the activity posted has run before the
        // pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Type "4" lands on index 4, the last of the five tabs.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.main_viewpager)).getCurrentItem());
    }

    @Test
    public void withoutSignInItOpensPhoneSignIn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneNumberLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
