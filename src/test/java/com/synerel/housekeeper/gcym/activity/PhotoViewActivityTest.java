package com.synerel.housekeeper.gcym.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {
    private Server server;
    private Intent intent;
    private ActivityController<PhotoViewActivity> controller;
    private PhotoViewActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // Three images come from the test server. idList matches pathList by index, so msgId "12"
        // opens at index 1.
        ArrayList<String> paths = new ArrayList<String>();
        for (String name : new String[]{"a", "b", "c"}) {
            paths.add(server.baseUrl() + "/img/photo_" + name + ".png");
        }
        intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putStringArrayListExtra("pathList", paths)
                .putStringArrayListExtra("idList", new ArrayList<String>(Arrays.asList("11", "12", "13")))
                .putExtra("msgId", "12");
        open();
    }

    /**
     * Builds a fresh viewer on every call, so a test can close one and open another with the same
     * intent.
     */
    private void open() {
        controller = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup();
        activity = controller.get();
        pager = (ViewPager) activity.findViewById(R.id.photo_vp);
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** The save button of the page on screen. */
    private View saveButton() {
        // The pager keeps neighbouring pages as children in no set order. The page on screen is
        // the child whose left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(R.id.item_tv);
            }
        }
        throw new AssertionError("no page on screen");
    }

    @Test
    public void opensAtMsgIdAndSavesThePicture() {
        assertEquals(View.GONE, activity.findViewById(R.id.ll_head).getVisibility());
        assertEquals(1, pager.getCurrentItem());
        // The permission is granted before the click; without it the viewer asks the system and
        // writes nothing (see the third test).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        saveButton().performClick();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper by 500 ms, so work posted with a delay gets
                // to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                // Either toast ends the wait, so a failed save is reported by the assertion below
                // and not by a timeout.
                return ShadowToast.showedToast("保存成功") || ShadowToast.showedToast("保存失败");
            }
        });
        assertTrue(ShadowToast.showedToast("保存成功"));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file: the first viewer in aViewerOpenedAfterAnotherClosedStillSaves saved
        // nothing, so this count holds there too.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void aViewerOpenedAfterAnotherClosedStillSaves() {
        // The first viewer goes through pause, stop and destroy before the second opens. Saving
        // must not depend on anything the destroyed one left behind.
        controller.pause().stop().destroy();
        open();
        opensAtMsgIdAndSavesThePicture();
    }

    @Test
    public void withoutPermissionSavingAsksTheSystemAndWritesNothing() {
        saveButton().performClick();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The Pictures directory may not exist at all when nothing was written.
        assertTrue(!dir.exists() || dir.listFiles().length == 0);
    }

    @Test
    public void tappingThePictureCloses() {
        // Child 0 need not be the page on screen; a tap on any picture closes the viewer.
        pager.getChildAt(0).findViewById(R.id.item_iv).performClick();
        assertTrue(activity.isFinishing());
    }
}
