/*
 * Robolectric tests for the host profile editor, each against a backend started in setUp and
 * stopped in tearDown. setUp signs a user in and gets that user's host record from server.peiLiao.
 * Tests write fields of that record before opening the editor, so the editor has them to show, and
 * read the same record after Save to see what was stored. The cases cover saving a recorded voice
 * with the other details, typing over a signature, removing two of three videos, an upload retried
 * after a 408, and the city picker's three dialogs.
 */
package com.calrovel.live.peiliao.avtivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import server.BPeiLiaoApi;
import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.BMe;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The host's editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class EditPersonalInfoActivityTest {
    /**
     * Created anew before each test and stopped after it, so no backend state carries from one
     * test to the next.
     */
    private BackendServer server;
    /**
     * The signed-in user's host record; tests set its fields before open() and read them back
     * after the editor saves.
     */
    private BPeiLiaoApi.Host host;

    @Before
    public void setUp() {
        server = AppB.start();
        Users.User me = BMe.signIn(server, "13800000071");
        host = server.peiLiao.host(me, 2000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks the item at index in the most recently shown dialog. The city picker shows one list
     * dialog per level, so consecutive calls step down through the levels.
     */
    private static void pick(int index) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
    }

    /**
     * Each call launches a new editor instance from an explicit Intent, so it picks up whatever
     * the host record holds at that moment.
     */
    private static EditPersonalInfoActivity open() {
        return (EditPersonalInfoActivity) Robo.launch(new Intent(App.getContext(), EditPersonalInfoActivity.class));
    }

    /** The details the editor asks for before it saves: signature, city, constellation, a tab. */
    private void fillDetails() {
        // These are the details the save path expects; tests that save call this first.
        host.signature = "温柔体贴";
        host.city = "杭州";
        host.constellation = "白羊座";
        // The tab is a map of id and name, and later checks look for the name 活泼 inside
        // ll_edit_tab.
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("id", "2");
        tab.put("name", "活泼");
        host.tab.add(tab);
    }

    @Test
    public void aRecordedVoiceIsSavedWithTheDetailsAndShownAgain() throws Exception {
        fillDetails();
        EditPersonalInfoActivity editor = open();
        // Seeing the tab name in ll_edit_tab shows that the stored details have loaded before the
        // voice is set.
        Robo.waitFor(() -> AppB.shows(editor.findViewById(R.id.ll_edit_tab), "活泼"), 10000);
        File voice = new File(App.getContext().getCacheDir(), "voice.amr");
        // Three known bytes are written so the stored file can be compared byte for byte; 0xC8
        // needs the cast because it does not fit in a signed byte.
        Files.write(voice.toPath(), new byte[]{1, 2, (byte) 0xC8});
        // The record callback is called directly with the file's path and a duration of "5", which
        // the second editor must later show as "5s".
        editor.onRecordFinished(voice.getPath(), "5");
        // Save is clicked only after it becomes clickable.
        Robo.waitFor(() -> editor.findViewById(R.id.save).isClickable(), 10000);
        editor.findViewById(R.id.save).performClick();
        Robo.waitFor(editor::isFinishing, 10000);
        // host.audio is read as a JsonObject whose path is a URL; reading that URL must give back
        // exactly the three bytes written above.
        String saved = ((com.google.gson.JsonObject) host.audio).get("path").getAsString();
        try (java.io.InputStream in = new java.net.URL(saved).openStream()) {
            org.junit.Assert.assertArrayEquals(new byte[]{1, 2, (byte) 0xC8}, okio.Okio.buffer(okio.Okio.source(in)).readByteArray());
        }

        // A fresh editor must show both the 5s duration and the tab, so the voice and the details
        // were stored together.
        EditPersonalInfoActivity again = open();
        Robo.waitFor(() -> AppB.shows(again.findViewById(R.id.record_info), "5s")
                && AppB.shows(again.findViewById(R.id.ll_edit_tab), "活泼"), 10000);
    }

    @Test
    public void aFullSignatureCanBeTypedOver() {
        // The wait below compares the field with host.signature, so the whole stored text must be
        // shown before it is edited.
        host.signature = "温柔体贴爱笑爱唱歌也爱去旅行呀";
        EditPersonalInfoActivity editor = open();
        TextView sign = editor.findViewById(R.id.et_edit_sign);
        Robo.waitFor(() -> sign.getText().toString().equals(host.signature), 10000);
        // all of it selected and typed over
        ((android.widget.EditText) sign).getText().replace(0, sign.length(), "你好");
        // The result is exactly "你好", so nothing of the old signature is left and the edit was not
        // rejected.
        assertEquals("你好", sign.getText().toString());
    }

    @Test
    public void closingTwoVideosSavesOnlyTheThird() {
        fillDetails();
        // The audio is set too and awaited through its 5s label, so the profile has loaded before
        // any video is closed.
        host.audio = com.google.gson.JsonParser.parseString("{\"path\":\"a.amr\",\"time\":\"5\"}");
        host.video = com.google.gson.JsonParser.parseString("[{\"path\":\"v4\"},{\"path\":\"v5\"},{\"path\":\"v6\"}]");
        EditPersonalInfoActivity editor = open();
        Robo.waitFor(() -> AppB.shows(editor.findViewById(R.id.record_info), "5s"), 10000);
        // The three videos sit behind the close views numbered 4, 5 and 6; closing the first two
        // must leave only v6 in host.video after Save.
        editor.findViewById(R.id.iv_close_video_4).performClick();
        editor.findViewById(R.id.iv_close_video_5).performClick();
        editor.findViewById(R.id.save).performClick();
        Robo.waitFor(editor::isFinishing, 10000);
        com.google.gson.JsonArray saved = (com.google.gson.JsonArray) host.video;
        assertEquals(1, saved.size());
        assertEquals("v6", saved.get(0).getAsJsonObject().get("path").getAsString());
    }

    /** An upload server that answers the first try 408 (Request Timeout), so OkHttp sends the same body again. */
    @Test
    public void aVideoSentAgainAfterATimeoutArrivesWholeAndIsReportedDone() throws Exception {
        // Holds the body length of each upload request. It is a CopyOnWriteArrayList because the
        // HttpServer handler runs on its own thread while the test thread reads the list.
        java.util.List<Integer> received = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the URL.
        com.sun.net.httpserver.HttpServer upload = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        upload.createContext("/", exchange -> {
            received.add(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readByteArray().length);
            byte[] answer = "{\"code\":\"200\",\"message\":\"v4\"}".getBytes();
            // The first request is answered 408 and every later one 200, and each answer carries
            // the same JSON body.
            exchange.sendResponseHeaders(received.size() == 1 ? 408 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        upload.start();
        // The upload URL points at the local server. Its handler is bound to "/", so the path
        // after the port makes no difference.
        com.calrovel.live.application.AppConfig.uploadFileUrl = "http://127.0.0.1:" + upload.getAddress().getPort() + "/q100/uploadFile";
        File video = new File(App.getContext().getCacheDir(), "video.mp4");
        // The file is 4096 zero bytes, and this known length is what the two received sizes and
        // the final progress figure are compared against.
        Files.write(video.toPath(), new byte[4096]);
        // Atomics are used because the callbacks may run on threads other than the test's.
        java.util.concurrent.atomic.AtomicReference<String> reply = new java.util.concurrent.atomic.AtomicReference<>();
        java.util.concurrent.atomic.AtomicLong doneAt = new java.util.concurrent.atomic.AtomicLong();
        com.calrovel.live.funaction.HttpAction.getInstance().uploadFileInBackground(App.userInfo, "video", video.getPath(),
                new com.telmevik.web.okhttp3.UIProgressRequestListener() {
                    @Override
                    public void onProgressUpdate(long bytesWritten, long contentLength, boolean done) {
                        // Only the report flagged done is kept; its bytesWritten must match the
                        // body that reached the server.
                        if (done) {
                            doneAt.set(bytesWritten);
                        }
                    }
                }, new com.telmevik.web.handle.HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String data) {
                        reply.set(data);
                    }
                });
        try {
            Robo.waitFor(() -> reply.get() != null, 10000);
            Robo.waitFor(() -> doneAt.get() > 0, 5000);
        } finally {
            // stop(0) sits in finally so the server is shut down and its port freed even when a
            // wait fails.
            upload.stop(0);
        }
        // Two requests show the retry happened, and equal lengths show the resent body arrived
        // whole. The done progress must equal one body's length, not the total sent across both
        // tries.
        assertEquals(2, received.size());
        assertEquals(received.get(0), received.get(1));
        assertEquals((long) received.get(1), doneAt.get());
    }

    @Test
    public void theCityPickerOffersOtherPlaces() {
        EditPersonalInfoActivity editor = open();
        // Tapping the city view opens the first level; each pick opens the next list, and the view
        // then shows the three choices joined by single spaces.
        editor.findViewById(R.id.tv_edit_city).performClick();
        pick(1); // 广东省
        pick(1); // 深圳
        pick(0); // 南山区
        assertEquals("广东省 深圳 南山区", ((TextView) editor.findViewById(R.id.tv_edit_city)).getText().toString());
    }
}
