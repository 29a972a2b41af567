/*
 * Robolectric tests for the smartphone main activity and the library pieces it wires together:
 * container binding, push pages opened once per id, the server dialog, crash reporting and
 * threshold-based error posting. A local HTTP server queues each report body. Tests poll that
 * queue with a timeout because uploads run on their own threads. The controller, crash handler and
 * logger are process-wide singletons, so tearDown resets the controller's state and the crash test
 * clears the handler's static instance.
 */
package com.telbero.android.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.telbero.android.app10453.R;
import com.telbero.android.lib.controller.SGAppController;
import com.telbero.android.lib.controller.SGCrashHandler;
import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.view.SGActivityAbstract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SGActivityMainTest {
    /**
     * %s takes the notification id. The rest matches the API URL, identifier and version the
     * activity is expected to configure.
     */
    private static final String PUSH_URL = "https://api.vendor.example/push/%s?app=app10453&version=1.0";

    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private HttpServer server;

    @After
    public void tearDown() {
        // Without this, the controller would keep an earlier test's activity and load later pushes
        // into its overlay.
        SGAppController.getInstance(null).setContainerActivity(null);
        SGAppController.getInstance(null).setAppVersion(null);
        if (server != null)
            server.stop(0);
    }

    @Test
    public void mainScreenBindsItsContainers() throws Exception {
        SGActivitySmartphone activity = start(null).get();
        // Reflection reads the base class's protected fields, so renaming one fails here at run
        // time rather than at compile time.
        for (String name : new String[]{"mainContentContainer", "navigationBarContainer", "menuBarContainer", "navigationBarAndContentContainer", "splashScreenContainer", "pushOverlayContainer"}) {
            Field container = SGActivityAbstract.class.getDeclaredField(name);
            container.setAccessible(true);
            assertNotNull(name, container.get(activity));
        }
        ImageView icon = (ImageView) ((ViewGroup) activity.findViewById(R.id.sgSplashScreenContainerSmartphone)).getChildAt(0);
        assertTrue(icon.getDrawable().getIntrinsicWidth() > 0);
        // The overlay stays hidden until a push is shown.
        assertEquals(View.GONE, activity.getPushOverlayContainer().getVisibility());
    }

    @Test
    public void pushIdOpensItsPageOnce() {
        ActivityController<SGActivitySmartphone> activity = start("p1");
        assertEquals(String.format(PUSH_URL, "p1"), shownPush(activity));

        // Swaps in a known page so that any reload of a push would be visible.
        pushPage(activity).loadUrl("about:blank");
        // Both the repeated id and the intent without an id must leave about:blank in place.
        activity.newIntent(new Intent().putExtra("telbero", "p1"));
        activity.newIntent(new Intent().putExtra("title", "no id"));
        assertEquals("about:blank", shownPush(activity));

        activity.newIntent(new Intent().putExtra("telbero", "p2"));
        assertEquals(String.format(PUSH_URL, "p2"), shownPush(activity));
    }

    @Test
    public void serverConfigDialogStoresAndAppliesSettings() {
        // Marks the app debuggable, which the following steps expect to bring up the server dialog
        // on start.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        SGActivitySmartphone left = start(null).get();
        // Back on the dialog must reach onBackRequested through onCancel and finish the activity.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(left.isFinishing());

        ActivityController<SGActivitySmartphone> first = start(null);
        ViewGroup fields = (ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        ((EditText) fields.getChildAt(0)).setText("");
        ((EditText) fields.getChildAt(1)).setText("devApp");
        ((CheckBox) fields.getChildAt(2)).setChecked(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Flushes main-looper work left by the click before the stored settings are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The URL field was cleared, so the existing URL is what gets stored.
        assertEquals("https://api.vendor.example/", SGAppController.getInstance(null).getSetting(first.get(), "sg_api_server_url"));
        first.newIntent(new Intent().putExtra("telbero", "d1"));
        // The edited identifier already applies to the next push.
        assertEquals("https://api.vendor.example/push/d1?app=devApp&version=1.0", shownPush(first));

        // Pausing clears the controller's container, so the next activity is the one that receives
        // the push.
        first.pause();
        ActivityController<SGActivitySmartphone> second = start("d2");
        // The unchecked box stored 0, so no dialog appears, yet the stored identifier still
        // applies.
        assertNull(second.get().getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog"));
        assertEquals("https://api.vendor.example/push/d2?app=devApp&version=1.0", shownPush(second));
    }

    @Test
    public void crashIsReportedThenHandedToPreviousHandler() throws Exception {
        Field instance = SGCrashHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the singleton lets the next start build a handler that captures the lambda
        // below as its previous handler.
        instance.set(null, null);
        Throwable[] handed = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handed[0] = ex);
        start(null);

        // Expects starting the activity to have installed the crash handler as the default.
        SGCrashHandler handler = (SGCrashHandler) Thread.getDefaultUncaughtExceptionHandler();
        handler.setReportUrl(startServer());
        RuntimeException crash = new IllegalStateException("crash report");
        handler.uncaughtException(Thread.currentThread(), crash);
        // The body is Log.getStackTraceString output, whose first line holds the exception class
        // and message.
        assertTrue(reports.poll(5, TimeUnit.SECONDS).contains("IllegalStateException: crash report"));
        assertSame(crash, handed[0]);
        // Removes the default handler so later tests don't run with the crash handler installed.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void errorsFromLogLevelUpAreReported() throws Exception {
        ActivityController<SGActivitySmartphone> activity = start("e1");
        SGErrorLogger.getInstance(null).setReportUrl(startServer());
        // WARN is below the default ERROR threshold, so only the WebView error should reach the
        // server.
        SGErrorLogger.getInstance(null).log(Log.WARN, "warning");
        WebView page = pushPage(activity);
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host unreachable", shownPush(activity));
        assertEquals("push page " + String.format(PUSH_URL, "e1") + " failed: host unreachable", reports.poll(5, TimeUnit.SECONDS));
        // A short second poll confirms that no further report, such as the warning, arrives.
        assertNull(reports.poll(500, TimeUnit.MILLISECONDS));
    }

    private ActivityController<SGActivitySmartphone> start(String notificationId) {
        return Robolectric.buildActivity(SGActivitySmartphone.class, new Intent().putExtra("telbero", notificationId)).setup();
    }

    private WebView pushPage(ActivityController<SGActivitySmartphone> activity) {
        return (WebView) activity.get().getPushOverlayContainer().getChildAt(0);
    }

    private String shownPush(ActivityController<SGActivitySmartphone> activity) {
        assertEquals(View.VISIBLE, activity.get().getPushOverlayContainer().getVisibility());
        return shadowOf(pushPage(activity)).getLastLoadedUrl();
    }

    private String startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the actual port is read back for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            reports.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // A length of -1 means no response body, so the client's getResponseCode gets 200
            // straight away.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
    }
}
