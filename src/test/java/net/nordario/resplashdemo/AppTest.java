package net.nordario.resplashdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import artserver.ArtServer;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Shared by the tests: the replacement server started in-process, the page's calls on the
 * JavaScript interface that an activity registered, and waiting on the main looper.
 */
public abstract class AppTest {
    protected static Properties settings;
    protected static ArtServer server;
    private static boolean serverDown;
    private static HttpsServer answering;

    @BeforeClass
    public static void startServer() throws Exception {
        settings = new Properties();
        settings.setProperty("port", "443");
        settings.setProperty("folder", "stubs/server/files");
        settings.setProperty("dataFolder", Files.createTempDirectory("server-data").toString());
        settings.setProperty("keystore", "target/tls/server.p12");
        settings.setProperty("latestVersionCode", "1");
        settings.setProperty("updateAddress", "https://www.appserver.example/update.html");
        settings.setProperty("updateText", "新版本");
        server = new ArtServer(settings);
        server.start();
        ShadowLog.stream = System.out;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Takes the server down for one test; it is back for the next. */
    static void takeServerDown() {
        server.stop();
        serverDown = true;
    }

    /** Takes the server down for one test; in its place, every request is answered with status and body. */
    static void serverAnswers(final int status, final String body) throws Exception {
        takeServerDown();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(settings.getProperty("keystore")), "changeit".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        answering = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        answering.setHttpsConfigurator(new HttpsConfigurator(ssl));
        answering.createContext("/", ex -> {
            while (ex.getRequestBody().read(new byte[8192]) >= 0) {
                // the request is read whole before the answer
            }
            byte[] bytes = body.getBytes("UTF-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        answering.start();
    }

    @After
    public void bringServerBack() throws Exception {
        if (answering != null) {
            answering.stop(0);
            answering = null;
        }
        if (serverDown) {
            server = new ArtServer(settings);
            server.start();
            serverDown = false;
        }
    }

    /** Calls a method of the JavaScript interface registered under name, as the page does. */
    static void js(WebView webView, String name, String method, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(name);
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        fail("no " + name + "." + method);
    }

    static String lastUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks a target in the share panel: 0 Wechat, 1 WechatMoments, 2 WechatFavorite, 3 SinaWeibo, 4 QQ. */
    static void pick(int target) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(target);
    }

    static File file(String name, String content) throws Exception {
        File file = new File(Files.createTempDirectory("picked").toFile(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /** Answers the image picker that the page's call started with the path of one picked file. */
    static void answerPicker(Activity activity, int requestCode, String path) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MultiImageSelector.ACTION_PICK, picker.intent.getAction());
        assertEquals(requestCode, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, new ArrayList<String>(Collections.singletonList(path))));
    }

    /** Waits until the server has recorded a share of shareId against token. */
    static void waitForShare(final String token, final String shareId) throws Exception {
        waitFor(() -> server.getShares().stream().anyMatch(s -> token.equals(s[0]) && shareId.equals(s[1])));
    }

    /** Whether the app logged exactly msg under tag. */
    static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> msg.equals(log.msg));
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Runs the main looper until the condition holds; requests to the server run meanwhile. The clock
     * moves on with real time, so that delayed messages of background loopers (Picasso's) are sent.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }
}
