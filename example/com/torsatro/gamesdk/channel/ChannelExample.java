/*
 * Runs a Channelmpl through one whole game session under Robolectric and prints every callback, so
 * the output shows what the channel answers at each step. The steps follow the order a game uses:
 * initChannel, then init, then login, then role report, two payments, account changes from the
 * SDK's menu, an explicit logout, and exit. KyzhLib keeps the signed-in account in static fields,
 * so signIn has to run before login for the login to carry an account.
 */
package com.torsatro.gamesdk.channel;

import android.app.Activity;
import android.view.KeyEvent;

import com.kyzh.sdk2.init.KyzhLib;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays a game on the channel under Robolectric: mvn -q test -Dtest=ChannelExample */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {

    @Test
    public void play() {
        // setup() drives the activity through its creation lifecycle, so the channel receives a
        // live Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Channelmpl channel = new Channelmpl();
        ChannelCallBackListener game = new ChannelCallBackListener() {
            public void onInitResult(boolean success) { System.out.println("onInitResult: " + success); }
            public void onLoginResult(LoginResult result) {
                // A null result is how a failed login is reported, so it is printed as null rather
                // than dereferenced.
                System.out.println("onLoginResult: " + (result == null ? null : result.getType() + " " + result.getData()));
            }
            public void onLogout() { System.out.println("onLogout"); }
            public void onPayResult(PayResult result) { System.out.println("onPayResult: " + result.getType()); }
            public void onReportRoleResult(boolean success) { System.out.println("onReportRoleResult: " + success); }
            public void onExit() { System.out.println("onExit"); }
        };

        System.out.println("getSdkPlatform: " + channel.getSdkPlatform(activity));
        System.out.println("isNeedUploadRealNameInfo: " + channel.isNeedUploadRealNameInfo());
        channel.initChannel("");
        System.out.println("initChannel: done");
        System.out.println("init");
        // No params map is passed; ChannelmplTest likewise calls init with null.
        channel.init(activity, null, game);
        System.out.println("player signs in on the SDK's login screen: uid 1001");
        // This sets the static uid and token that KyzhLib.startLogin answers with; without it,
        // startLogin reports an error instead of an account.
        KyzhLib.signIn("1001", "token-1001");
        System.out.println("login");
        channel.login(activity, null, game);
        System.out.println("reportRoleInfo");
        // The role report is a JSON string, and this object carries every field the channel reads.
        // ChannelmplTest expects onReportRoleResult(true) for such an object and false when the
        // text is not JSON.
        channel.reportRoleInfo(activity, "{\"role_name\":\"Hero\",\"charId\":\"c1\",\"level\":\"10\",\"power\":\"500\",\"serverid\":\"s1\",\"servername\":\"One\"}", game);
        System.out.println("pay");
        // KyzhLib's paid flag is still false here, so startPayWeb answers with an error, and the
        // test expects FAILED.
        channel.pay(activity, "{\"cpOrderId\":\"order-1\",\"serverId\":\"s1\",\"amount\":\"6\",\"charid\":\"c1\",\"extinfo\":\"\"}", game);
        System.out.println("pay with malformed JSON");
        // The truncated JSON is expected to give onPayResult(FAILED) rather than an exception.
        channel.pay(activity, "{cpOrderId", game);
        System.out.println("player switches account from the SDK's menu: uid 2002");
        // This signs in uid 2002 and then calls the account listener kept by KyzhLib. The tests
        // expect onLogout followed by onLoginResult with the new account.
        KyzhLib.switchAccount("2002", "token-2002");
        System.out.println("player logs out from the SDK's menu");
        KyzhLib.logOutFromMenu();
        System.out.println("logout");
        channel.logout(activity, game);
        System.out.println("exit");
        // ChannelmplTest expects onExit here only because init has already run.
        channel.exit(activity, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
