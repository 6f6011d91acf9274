/*
 * Tests the wallet pages: balances, the exchange of shell into coins, a balance answer that
 * arrives after its screen is destroyed, the diamond page and a refused exchange. setUp gives the
 * server user 50 coins and 600 shell before signing in, so each test starts from those numbers.
 * Checks read the page text, the server's records and App.userInfo.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.application.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BCoreApi;
import server.BMeApi;
import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.BMe;
import testutil.Robo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The wallet, profit, exchange of profit into coins and the withdrawal record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MyWalletFragmentTest {
    private BackendServer server;
    private Users.User me;
    private BMeApi.Me mine;

    @Before
    public void setUp() {
        server = AppB.start();
        // Logs the phone in on the server first, so its balances can be set before BMe.signIn
        // signs in the same phone.
        me = server.users.loginByPhone("13800000031");
        me.coins = 50;
        mine = server.bMe.me(me.uid);
        mine.shell = 600;
        BMe.signIn(server, me.phone);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListView offers(FragmentActivity exchange) {
        ListView list = exchange.findViewById(R.id.listView);
        // Waits until exactly three offers are laid out. getChildAt indexes on-screen rows, so the
        // tests pick offers by position.
        Robo.waitFor(() -> list.getChildCount() == 3, 10000);
        return list;
    }

    @Test
    public void anExchangeMovesProfitIntoCoins() {
        FragmentActivity wallet = BMe.host(FragmentTransparentActivtiy.class, "MyWalletFragment");
        View page = wallet.findViewById(android.R.id.content);
        // Both balances, 600 shell and 50 coins, must show on the wallet page.
        Robo.waitFor(() -> AppB.shows(page, "600") && AppB.shows(page, "50"), 10000);

        FragmentActivity exchange = BMe.host(FragmentTransparentActivtiy.class, "ExchangeFragment");
        offers(exchange).getChildAt(1).findViewById(R.id.btnExchange).performClick();
        TextView shell = exchange.findViewById(R.id.strShell);
        // Offer 1 takes the shell from 600 to 100 and the coins from 50 to 550, so it trades 500
        // shell for 500 coins.
        Robo.waitFor(() -> "我的珍珠：100".equals(shell.getText().toString()), 10000);
        assertEquals(550, me.coins);
        // The app's cached user keeps coins as a string.
        assertEquals("550", App.userInfo.coin);

        FragmentActivity profit = BMe.host(FragmentTransparentActivtiy.class, "MyProfitFragment");
        // The profit page reads the shell left after the exchange.
        Robo.waitFor(() -> "100".equals(((TextView) profit.findViewById(R.id.strShell)).getText().toString()), 10000);
    }

    @Test
    public void aBalanceThatComesAfterTheProfitScreenIsLeftIsStillKept() {
        // Holds the /q100/mycapital answer until the screen has been destroyed.
        CountDownLatch left = new CountDownLatch(1);
        BCoreApi.route(server, "/q100/mycapital", r -> {
            try {
                left.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupted wait is rethrown unchecked, since the route lambda cannot throw
                // checked exceptions.
                throw new IllegalStateException(e);
            }
            Map<String, Object> capital = new HashMap<>();
            // 650 differs from setUp's 600, so App.userInfo.shell can only reach it through this
            // late answer.
            capital.put("shell", "650");
            capital.put("coin", "50");
            capital.put("cash", "65");
            capital.put("cashOuted", "0");
            return capital;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class).putExtra("FRAGMENTNAME", "MyProfitFragment");
        // Runs the profit screen through its whole lifecycle to destroy before any answer is
        // given.
        Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().pause().stop().destroy();
        left.countDown();
        // The late balance still updates the app's cached user.
        Robo.waitFor(() -> "650".equals(App.userInfo.shell), 10000);
    }

    @Test
    public void theDiamondPageShowsTheUsersDiamondsAndCoins() {
        mine.diamond = 30;
        FragmentActivity wallet = BMe.host(FragmentTransparentActivtiy.class, "MyWalletFragment");
        wallet.findViewById(R.id.myIntegral).performClick();
        String page = testutil.Web.load(testutil.Web.find(BMe.next().findViewById(R.id.layou)));
        // The page is the failure message, so a failing run shows the loaded html.
        org.junit.Assert.assertTrue(page, page.contains("<p>我的钻石：30</p>") && page.contains("<p>我的金币：50</p>"));
    }

    @Test
    public void anExchangeBeyondTheBalanceIsRefused() {
        FragmentActivity exchange = BMe.host(FragmentTransparentActivtiy.class, "ExchangeFragment");
        // Offer 2 costs more than the 600 shell held.
        offers(exchange).getChildAt(2).findViewById(R.id.btnExchange).performClick();
        Robo.waitFor(() -> "珍珠不足".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A refused exchange leaves the shell, the coins and the shown balance unchanged.
        assertEquals(600, mine.shell);
        assertEquals(50, me.coins);
        assertEquals("我的珍珠：600", ((TextView) exchange.findViewById(R.id.strShell)).getText().toString());
    }
}
