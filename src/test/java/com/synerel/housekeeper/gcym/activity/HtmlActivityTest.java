/*
 * Exercises HtmlActivity_RightShow1, the web screen, for a signed-in member against a backend
 * replacement. The tests drive the WebView's clients and its "bridge" JavaScript interface
 * directly through Robolectric shadows: loading the page and its title, handing the session and
 * region to the page's localStorage, tel links and links to missing apps, location prompts, the
 * withdraw button and recharge, and stopping the loading view from another thread. The longest
 * test follows a scan from the bridge through the camera permission flow into CaptureActivity,
 * feeds it generated preview frames, and checks that the decoded text goes back into the page.
 */
package com.synerel.housekeeper.gcym.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.TestSupport;
import com.synerel.housekeeper.gcym.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {
    private Server server;
    private String ssid;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        ssid = TestSupport.signIn(server, "8800001");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /**
     * Extras come as key, value pairs, so their count must be even; every page also gets an empty
     * title extra.
     */
    private HtmlActivity_RightShow1 open(String path, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity_RightShow1.class)
                .putExtra("webUrl", server.baseUrl() + path).putExtra("title", "");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(HtmlActivity_RightShow1.class, intent).setup().get();
    }

    @Test
    public void loadsThePageTakesTitleAndScriptFromGetjscodeAndDialsTel() {
        // The region "Xi'an" holds an apostrophe, which the injected script must carry intact.
        HtmlActivity_RightShow1 activity = open("/html5/union/pay?id=1", "region", "Xi'an");
        WebView web = (WebView) activity.findViewById(R.id.web_temp1);
        final ShadowWebView page = shadowOf(web);
        String url = server.baseUrl() + "/html5/union/pay?id=1&v=1.0";
        assertEquals(url, page.getLastLoadedUrl());
        TextView title = (TextView) activity.findViewById(R.id.head_title);
        // This first title leaves the header empty, while the next one is shown as received.
        page.getWebChromeClient().onReceivedTitle(web, "VIP公爵");
        assertEquals("", title.getText().toString());
        page.getWebChromeClient().onReceivedTitle(web, "买单页");
        assertEquals("买单页", title.getText().toString());

        // Finishing a page at the replacement's own address makes the screen store the ssid under
        // 'ykssid' and the region under 'position'; the values sit in double quotes, so the
        // apostrophe in Xi'an needs no escaping.
        page.getWebViewClient().onPageFinished(web, url);
        assertEquals("javascript:localStorage.setItem('ykssid',\"" + ssid + "\");localStorage.setItem('position',\"Xi'an\");", page.getLastLoadedUrl());
        // After that the screen fetches the page's title and script from getjscode; the script's
        // bridge.stopLoading() call is the last URL loaded once the answer is handled.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "javascript:bridge.stopLoading();".equals(page.getLastLoadedUrl());
            }
        });
        // The title from getjscode now stands, and a later page title that is only a path does not
        // replace it.
        assertEquals("商家买单", title.getText().toString());
        page.getWebChromeClient().onReceivedTitle(web, "/html5/union/pay");
        assertEquals("商家买单", title.getText().toString());
        // Moves the main looper's clock on five seconds so posted and delayed work has run before
        // the loading view is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_ll).getVisibility());

        // A tel link is handled by the app, which starts a view intent for the same URI instead of
        // loading it.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // a page of another site gets no session
        page.getWebViewClient().onPageFinished(web, "https://m.example.com/deal");
        assertFalse(page.getLastLoadedUrl().contains("localStorage"));
    }

    @Test
    public void aPageGetsTheLocationOnlyWhenTheUserAllows() {
        HtmlActivity_RightShow1 activity = open("/html5/union/pay?id=1");
        WebView web = (WebView) activity.findViewById(R.id.web_temp1);
        final Boolean[] allowed = new Boolean[1];
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                allowed[0] = allow;
            }
        };
        // The prompt shows a dialog and answers the callback only once a button is tapped, so
        // nothing is set yet.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://map.example.com/", callback);
        assertNull(allowed[0]);
        // Each prompt opens its own dialog and the latest one is used; declining passes false and
        // allowing passes true.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertFalse(allowed[0]);
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://map.example.com/", callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(allowed[0]);
    }

    @Test
    public void thePageStopsTheLoadingViewFromTheBridgeThread() throws Exception {
        HtmlActivity_RightShow1 activity = open("/third/order/bid/gcym");
        WebView web = (WebView) activity.findViewById(R.id.web_temp1);
        // Starting the page first puts the screen into its loading state, so there is something to
        // stop.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        final HtmlActivity_RightShow1.JSInterfacet bridge = (HtmlActivity_RightShow1.JSInterfacet) shadowOf(web).getJavascriptInterface("bridge");
        final Throwable[] error = new Throwable[1];
        // JavaScript interface methods run on a WebView thread, not the main one, so the call is
        // made from a new thread; it must not throw, and the hidden view shows only after the main
        // looper runs.
        Thread bridgeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bridge.stopLoading();
                } catch (Throwable e) {
                    error[0] = e;
                }
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        assertNull(error[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.loading_ll).getVisibility());
    }

    @Test
    public void linksToAnAppThatIsNotInstalledShowAToast() {
        HtmlActivity_RightShow1 activity = open("/html5/union/pay?id=1");
        // Makes startActivity throw when no installed activity handles the intent, as on a device
        // without the target app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView web = (WebView) activity.findViewById(R.id.web_temp1);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The tel link is still reported as handled even though starting the dialer failed and the
        // toast appeared.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("未安装相应的客户端", ShadowToast.getTextOfLatestToast());
        // Clearing the toast keeps the next check from passing on the earlier one.
        ShadowToast.reset();
        client.shouldOverrideUrlLoading(web, "taobao://item.taobao.com/item.htm?id=1");
        assertEquals("未安装相应的客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawButtonAndRechargeBridge() {
        // With from and gold given, the right header button reads as withdraw and hands "88.50" to
        // the withdraw screen unchanged.
        HtmlActivity_RightShow1 activity = open("/third/oilorder/bid/gcym", "from", "1", "gold", "88.50");
        com.synerel.housekeeper.gcym.utils.PreferencesUtils.putString(activity, "appopenid", "openid-1");
        TextView right = (TextView) activity.findViewById(R.id.head_btn_right);
        assertEquals("提现", right.getText().toString());
        right.performClick();
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawalActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("88.50", withdraw.getStringExtra("gold"));

        WebView web = (WebView) activity.findViewById(R.id.web_temp1);
        ((HtmlActivity_RightShow1.JSInterfacet) shadowOf(web).getJavascriptInterface("bridge")).goRecharge();
        assertEquals(ChargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedCodeGoesBackToThePage() throws Exception {
        HtmlActivity_RightShow1 activity = open("/third/order/bid/gcym");
        WebView web = (WebView) activity.findViewById(R.id.web_temp1);
        final HtmlActivity_RightShow1.JSInterfacet bridge = (HtmlActivity_RightShow1.JSInterfacet) shadowOf(web).getJavascriptInterface("bridge");
        bridge.scanImg();
        // no camera permission yet: the system is asked, and its answer is handed back
        ShadowActivity.PermissionsRequest denied = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(denied.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Reporting that a rationale should be shown sends the next scan to the explanation dialog
        // instead of a direct request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.onRequestPermissionsResult(denied.requestCode, denied.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // after the denial, the page's next scan (on the bridge's thread) shows the rationale; 确认 asks the system again
        Thread bridgeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                bridge.scanImg();
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        // The dialog comes from a scan made on the bridge thread, so it is looked for only after
        // the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("需要拍照权限", shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // assertNotSame tells the new request apart from the denied one, both read from the same
        // shadow.
        assertNotSame(denied, asked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // Once granted, the scanner is started for a result under request code 11002.
        assertEquals(11002, scan.requestCode);

        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.capture_preview)).getFakeSurfaceHolder();
        // The fake holder only records callbacks, so each is told of the surface by hand, which
        // opens the camera and starts the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // A blank frame decodes to nothing and the scanner keeps running; a frame with the code
        // ends it with RESULT_OK.
        shadowOf(camera).invokePreviewCallback(frame(null));
        assertFalse(scanner.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame("GCYM-8800001"));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The scanned text reaches the page through showCodeResult, quoted as a JavaScript string.
        assertEquals("javascript:showCodeResult(\"GCYM-8800001\")", shadowOf(web).getLastLoadedUrl());
    }

    /** A 640x480 NV21 preview frame: white, with the QR code of text in the middle (none if null). */
    private static byte[] frame(String text) throws Exception {
        int width = 640, height = 480;
        // NV21: a full-size luminance plane of 640 × 480 = 307200 bytes, then interleaved chroma
        // at half resolution, 153600 bytes, 460800 in all.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luminance 255 is white and chroma 128 neutral, so the frame starts plain white.
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (code.get(x, y)) {
                        // Offsets 170 = (640 − 300) / 2 and 90 = (480 − 300) / 2 center the code;
                        // the highest index, 389 × 640 + 469 = 249429, stays inside the luminance
                        // plane.
                        frame[(y + 90) * width + x + 170] = 0;
                    }
                }
            }
        }
        return frame;
    }
}
