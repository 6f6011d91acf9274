/*
 * Tests FoundFragment, hosted by name in FragmentMgrActivity, against a BackendServer whose
 * foundApps list each test fills through offer. Each row's btnDownLoad button does one of three
 * things: it downloads the APK into App.storagePath/apk and starts an install intent, it installs
 * a file already there, or it launches an installed app. Tests check the three labels, the started
 * intents, the saved file contents and the server's download counts. They also cover two downloads
 * running at once, a repeat tap during a download, and a connection that drops mid-download. setUp
 * clears FileProvider's static cache before the server starts, so each test's files folder is
 * resolved afresh.
 */
package com.calrovel.live.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import server.BackendServer;
import testutil.AppB;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The found list's apps (a page with no entry, hosted as any fragment is), downloaded, installed and opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FoundFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // FileProvider keeps each authority's roots in a static cache, and each test has its own
        // files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is read through reflection with a null instance.
        // If no field of that name exists, getDeclaredField throws and setUp fails.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        server = AppB.start();
        AppB.saveUser(server, "13800000005");
        App.setUser(CacheDataManager.getInstance().loadUser());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds one offered app with the keys the list reads. linkurl points at the server's
     * /q101/apk route with the aid, so the server serves the file and counts the download under
     * that aid (aid "7" leads to downloads.get("7") being 1).
     */
    private void offer(String aid, String title, String packageName) {
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("aid", aid);
        app.put("title", title);
        app.put("desctxt", "好玩");
        app.put("icon", "");
        app.put("packagename", packageName);
        app.put("linkurl", server.url() + "/q101/apk?aid=" + aid);
        server.b.foundApps.add(app);
    }

    /** The found list, once it shows the app's title. */
    private RecyclerView foundList(String title) {
        // The FRAGMENTNAME extra tells FragmentMgrActivity which fragment to host.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentMgrActivity.class).putExtra("FRAGMENTNAME", "FoundFragment");
        FragmentMgrActivity host = Robolectric.buildActivity(FragmentMgrActivity.class, intent).setup().get();
        // The hosted fragment is the activity's first fragment, and its recyclerview holds the
        // offered apps.
        RecyclerView list = host.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        Robo.waitFor(() -> AppB.shows(list, title), 10000);
        return list;
    }

    private static String apk(String title) throws IOException {
        // The saved file is named after the app's title, not its package, and is read back whole
        // as UTF-8.
        return new String(Files.readAllBytes(new File(App.storagePath + "/apk/" + title + ".apk").toPath()), StandardCharsets.UTF_8);
    }

    private static TextView button(RecyclerView list, int row) {
        // the list's first row is its refresh header
        return list.findViewHolderForAdapterPosition(row + 1).itemView.findViewById(R.id.btnDownLoad);
    }

    @Test
    public void anOfferedAppIsDownloadedAndInstalled() throws IOException {
        offer("7", "星际小游戏", "com.example.game");
        RecyclerView list = foundList("星际小游戏");
        // "下载" is the label for an app that is neither downloaded nor installed.
        assertEquals("下载", button(list, 0).getText().toString());

        button(list, 0).performClick();
        // The install is an ACTION_VIEW intent with the APK MIME type. It is started only after
        // the file is written, so the file can be checked right after.
        Intent install = Robo.nextStarted(10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(App.storagePath + "/apk/星际小游戏.apk");
        assertEquals("package com.example.game", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // Exactly one download is counted for aid "7".
        assertEquals(Integer.valueOf(1), server.bLists.downloads.get("7"));
    }

    @Test
    public void aDownloadedAppIsInstalledAndAnInstalledOneOpened() throws IOException {
        offer("8", "消消乐", "com.example.match");
        offer("9", "斗地主", "com.example.cards");
        File dir = new File(App.storagePath + "/apk");
        dir.mkdirs();
        // A file already saved under the first app's title makes that row count as downloaded, so
        // its label is "安装".
        try (FileWriter apk = new FileWriter(new File(dir, "消消乐.apk"))) {
            apk.write("package com.example.match");
        }
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.cards";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Marking the cards package installed and giving it a launcher activity makes its row read
        // "打开" and tells the launch which component to start.
        packages.installPackage(installed);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.example.cards";
        main.activityInfo.name = "com.example.cards.Main";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.cards");
        packages.addResolveInfoForIntent(launcher, main);

        RecyclerView list = foundList("斗地主");
        assertEquals("安装", button(list, 0).getText().toString());
        assertEquals("打开", button(list, 1).getText().toString());

        button(list, 0).performClick();
        assertEquals(Intent.ACTION_VIEW, Robo.nextStarted(10000).getAction());
        // Installing the pre-written file fetches nothing, so no download is counted for aid "8".
        assertEquals(null, server.bLists.downloads.get("8"));
        button(list, 1).performClick();
        assertEquals(new ComponentName("com.example.cards", "com.example.cards.Main"),
                Robo.nextStarted(10000).getComponent());
        // an installed app with no launcher screen: there is nothing to open
        packages.removeResolveInfosForIntent(launcher, "com.example.cards");
        button(list, 1).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void twoDownloadsAtOnceEachInstallTheirOwnApp() throws IOException {
        offer("8", "消消乐", "com.example.match");
        offer("9", "斗地主", "com.example.cards");
        // With zero permits, the handler for aid "8" blocks until release, while aid "9" is
        // answered at once.
        Semaphore held = new Semaphore(0);
        server.route("/q101/apk", r -> {
            if (r.param("aid").equals("8")) {
                held.acquireUninterruptibly(); // the first app's download runs until the second one is done
            }
            return new BackendServer.Raw("package " + r.param("aid"), "application/vnd.android.package-archive");
        });
        RecyclerView list = foundList("斗地主");
        button(list, 0).performClick();
        button(list, 1).performClick();

        // The second app's install starts while the first download is still held, which shows the
        // two run side by side. Each install intent names its own file.
        assertEquals("斗地主.apk", Robo.nextStarted(10000).getData().getLastPathSegment());
        held.release();
        assertEquals("消消乐.apk", Robo.nextStarted(10000).getData().getLastPathSegment());
        // Each file holds the body served for its own aid, so neither download wrote into the
        // other's file.
        assertEquals("package 8", apk("消消乐"));
        assertEquals("package 9", apk("斗地主"));
    }

    @Test
    public void aSecondTapWhileDownloadingStartsNoSecondDownload() throws IOException {
        offer("7", "星际小游戏", "com.example.game");
        Semaphore held = new Semaphore(0);
        AtomicInteger fetches = new AtomicInteger();
        // Every fetch is counted and held until a permit is released.
        server.route("/q101/apk", r -> {
            fetches.incrementAndGet();
            held.acquireUninterruptibly();
            return new BackendServer.Raw("package com.example.game", "application/vnd.android.package-archive");
        });
        RecyclerView list = foundList("星际小游戏");
        button(list, 0).performClick();
        // Waiting for the first fetch to reach the server makes sure the second tap lands
        // mid-download.
        Robo.waitFor(() -> fetches.get() == 1, 10000);
        button(list, 0).performClick();
        // Two permits are released, so a second fetch, if one were made, would not block forever.
        held.release(2);

        Robo.nextStarted(10000);
        // The download may be counted after the install intent starts, so the count is waited for
        // before the asserts.
        Robo.waitFor(() -> server.bLists.downloads.containsKey("7"), 10000);
        assertEquals(1, fetches.get());
        assertEquals(Integer.valueOf(1), server.bLists.downloads.get("7"));
        assertEquals("package com.example.game", apk("星际小游戏"));
    }

    @Test
    public void aDownloadCutOffLeavesNoApkToInstall() throws IOException {
        // Port 0 gives a free loopback port, with a backlog of 1; try-with-resources closes the
        // socket when the test ends.
        try (ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            offer("7", "星际小游戏", "com.example.game");
            // Points the offered app's link at the raw socket instead of the server's route.
            server.b.foundApps.get(0).put("linkurl", "http://127.0.0.1:" + host.getLocalPort() + "/apk");
            new Thread(() -> {
                try (Socket client = host.accept()) { // sends a first part, then the connection drops
                    client.getInputStream().read(new byte[4096]);
                    // Reads the request, then sends headers and one 7-byte chunk ("package") with
                    // no closing zero chunk. Closing the socket then ends the body early, so the
                    // client sees a truncated transfer.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n7\r\npackage\r\n".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException ignored) {
                }
            }).start();
            RecyclerView list = foundList("星际小游戏");
            button(list, 0).performClick();

            // The button's background turning back to item_download_az marks the point where the
            // failed download has been handled.
            Robo.waitFor(() -> shadowOf(button(list, 0).getBackground()).getCreatedFromResId() == R.drawable.item_download_az, 10000);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse(new File(App.storagePath + "/apk/星际小游戏.apk").exists());
            // A freshly opened list still offers "下载", because no file was left behind.
            assertEquals("下载", button(foundList("星际小游戏"), 0).getText().toString());
        }
    }
}
