package testutil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;
import android.widget.TextView;

import com.calrovel.live.application.App;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Program B's web screens in tests. Robolectric's WebView loads nothing: a page is fetched from the
 * stand-in as the WebView would fetch it, the client is told the page finished, and a button of
 * the page calls the app's bridge ("appInterface") on a thread of its own with a looper, as the
 * WebView's bridge thread does.
 */
public final class Web {
    private Web() {
    }

    /** The first web view under the view. */
    public static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown text view under the view with the text. */
    public static TextView text(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fetches the page the view loaded last (a web page of the stand-in) and tells its client it
     * finished; then, as the page's script does once the app told it the user (uinfo), adds the rows
     * it asks for: the signed-in user's, for the anchor the screen was opened with.
     */
    public static String load(WebView view) {
        String url = shadowOf(view).getLastLoadedUrl();
        String page = fetch(url);
        if (shadowOf(view).getWebViewClient() != null) {
            shadowOf(view).getWebViewClient().onPageFinished(view, url);
        }
        Matcher rows = Pattern.compile("data-rows=\"([^\"]*)\"").matcher(page);
        if (rows.find()) {
            Object model = ((android.app.Activity) view.getContext()).getIntent().getSerializableExtra("msgBanner");
            String auid = model instanceof com.calrovel.live.model.WebTransportModel ? ((com.calrovel.live.model.WebTransportModel) model).auid : "";
            page += fetch(url.replaceFirst("^(https?://[^/]+).*", "$1") + rows.group(1) + "?uid=" + App.user.uid
                    + "&token=" + App.user.token + "&auid=" + auid);
        }
        return page;
    }

    /** The web page at the address, as the stand-in serves it (an HTML page, else the test fails). */
    public static String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(url, 200, connection.getResponseCode());
            assertTrue(connection.getContentType().startsWith("text/html"));
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Presses the page's button that calls the bridge method: with these arguments, or with none
     * given, with the text the button passes.
     */
    public static void press(WebView view, String page, String method, Object... given) {
        Matcher call = Pattern.compile("appInterface\\." + method + "\\(('(?:[^'\\\\]|\\\\.)*'|[^)]*)\\)").matcher(page);
        assertTrue("the page has no " + method + " button", call.find());
        String literal = call.group(1).replace("&quot;", "\"");
        Object[] args = given.length == 0 && literal.startsWith("'")
                ? new Object[]{literal.substring(1, literal.length() - 1).replace("\\'", "'")} : given;
        Object bridge = shadowOf(view).getJavascriptInterface("appInterface");
        Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                android.os.Looper.prepare(); // the WebView's bridge thread has a looper
                for (Method m : bridge.getClass().getDeclaredMethods()) {
                    if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                        m.setAccessible(true);
                        m.invoke(bridge, args);
                        return;
                    }
                }
                throw new AssertionError("no bridge method " + method);
            } catch (InvocationTargetException e) {
                failure[0] = e.getCause();
            } catch (Throwable e) {
                failure[0] = e;
            }
        }, "JavaBridge");
        thread.start();
        Robo.waitFor(() -> !thread.isAlive(), 5000);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // what the bridge posted just before it ended
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /**
     * The page's file input is tapped and the gallery the screen opens answers with the picture:
     * the screen is left for the gallery and comes back with its result. Robolectric's web view has
     * no provider to read the result, so one stands in that reads it as the device's does (the
     * picked address). Returns what the page got.
     */
    public static Uri[] pick(ActivityController<? extends Activity> controller, WebView view, String picture) {
        Uri[][] given = new Uri[1][];
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> given[0] = uris, null);
        Intent gallery = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        Object statics = Proxy.newProxyInstance(Web.class.getClassLoader(), new Class<?>[]{WebViewFactoryProvider.Statics.class},
                (proxy, m, args) -> m.getName().equals("parseFileChooserResult") && (int) args[0] == Activity.RESULT_OK
                        ? new Uri[]{((Intent) args[1]).getData()} : null);
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", Proxy.newProxyInstance(Web.class.getClassLoader(),
                new Class<?>[]{WebViewFactoryProvider.class}, (proxy, m, args) -> m.getName().equals("getStatics") ? statics : null));
        try {
            shadowOf(controller.get()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse(picture)));
        } finally {
            ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", null);
        }
        controller.restart().resume();
        return given[0];
    }
}
