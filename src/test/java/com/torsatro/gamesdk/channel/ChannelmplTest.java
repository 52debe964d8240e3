/*
 * Checks Channelmpl against the KyzhLib stub under Robolectric. Every listener callback is
 * appended in order to got, and each test compares that list. KyzhLib keeps the account and the
 * paid flag in static fields that outlive a single test, so setUp signs out and tearDown clears
 * paid through reflection. The init helper runs init and then empties got, so assertions see only
 * the callbacks of the step under test.
 */
package com.torsatro.gamesdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.kyzh.sdk2.init.KyzhLib;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelmplTest {
    private static final String PAY = "{\"cpOrderId\":\"o1\",\"serverId\":\"s1\",\"amount\":\"6\",\"charid\":\"c1\",\"extinfo\":\"\"}";

    /**
     * Entries are strings, login payloads or null, and PayResult.Type values, so comparing the
     * list checks the order and count of callbacks as well as their content.
     */
    private final List<Object> got = new ArrayList<>();
    private final ChannelCallBackListener listener = new ChannelCallBackListener() {
        public void onInitResult(boolean success) { got.add("init " + success); }
        public void onLoginResult(LoginResult result) { got.add(result == null ? null : result.getData()); }
        public void onLogout() { got.add("logout"); }
        public void onPayResult(PayResult result) { got.add(result.getType()); }
        public void onReportRoleResult(boolean success) { got.add("role " + success); }
        public void onExit() { got.add("exit"); }
    };
    private Activity activity;
    private final Channelmpl channel = new Channelmpl();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the static uid, so KyzhLib.startLogin reports an error until a test signs in.
        KyzhLib.signIn(null, null);
    }

    @After
    public void tearDown() throws Exception {
        // paid is static, so leaving it true would make pay succeed in whichever test runs next.
        setPaid(false);
    }

    private void setPaid(boolean paid) throws Exception {
        // paid is private with no setter, so it is written through reflection; the null target
        // works because the field is static.
        Field field = KyzhLib.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    private void init() {
        channel.init(activity, null, listener);
        got.clear();
    }

    /**
     * Parses a login payload into a map. The assertions compare strings, so those fields must be
     * JSON strings; Gson would read JSON numbers as Double.
     */
    private static Map<?, ?> json(Object payload) {
        return new Gson().fromJson((String) payload, Map.class);
    }

    @Test
    public void initReadsTheShippedConfig() {
        // got is not cleared here, so init's own onInitResult(true) is the entry being checked.
        channel.init(activity, null, listener);
        assertEquals(Arrays.asList("init true"), got);
    }

    @Test
    public void loginGivesThePayloadOrNullWhenUnfinished() {
        init();
        // Runs before any sign-in, so got[0] must be null; the second login, after signIn, gives
        // the payload in got[1].
        channel.login(activity, null, listener);
        KyzhLib.signIn("1001", "abc");
        channel.login(activity, null, listener);
        assertNull(got.get(0));
        Map<?, ?> payload = json(got.get(1));
        assertEquals("1001", payload.get("uid"));
        assertEquals("abc", payload.get("token"));
        assertEquals("1", payload.get("type"));
        assertEquals("18", payload.get("value"));
    }

    @Test
    public void menuSwitchLogsOutThenLogsInAndMenuLogoutLogsOut() {
        init();
        // A menu switch is expected to give "logout" and then the 2002 payload, and the menu
        // logout gives one more "logout". A size of 3 rules out any extra callbacks.
        KyzhLib.switchAccount("2002", "xyz");
        KyzhLib.logOutFromMenu();
        assertEquals("logout", got.get(0));
        assertEquals("2002", json(got.get(1)).get("uid"));
        assertEquals("xyz", json(got.get(1)).get("token"));
        assertEquals("logout", got.get(2));
        assertEquals(3, got.size());
    }

    @Test
    public void logoutAnswersOnTheGivenListener() {
        init();
        channel.logout(activity, listener);
        assertEquals(Arrays.asList("logout"), got);
    }

    @Test
    public void payFailsUnpaidOrMalformedAndSucceedsPaid() throws Exception {
        init();
        // Expected order: unpaid gives FAILED, malformed JSON gives FAILED, and after
        // setPaid(true) a valid order gives SUCCESS.
        channel.pay(activity, PAY, listener);
        channel.pay(activity, "{cpOrderId", listener);
        setPaid(true);
        channel.pay(activity, PAY, listener);
        assertEquals(Arrays.asList(PayResult.Type.FAILED, PayResult.Type.FAILED, PayResult.Type.SUCCESS), got);
    }

    @Test
    public void reportRoleSucceedsOrFailsOnMalformedJson() {
        init();
        channel.reportRoleInfo(activity, "{\"role_name\":\"r\",\"charId\":\"c1\",\"level\":\"3\",\"power\":\"9\",\"serverid\":\"s1\",\"servername\":\"S\"}", listener);
        // "role" is not JSON, and the test expects the report to fail with false rather than
        // throw.
        channel.reportRoleInfo(activity, "role", listener);
        assertEquals(Arrays.asList("role true", "role false"), got);
    }

    @Test
    public void exitAnswersOnlyAfterInit() {
        // Before init, exit gives no callback at all; a null KeyEvent is accepted in both calls.
        channel.exit(activity, KeyEvent.KEYCODE_BACK, null);
        assertEquals(0, got.size());
        init();
        channel.exit(activity, KeyEvent.KEYCODE_BACK, null);
        assertEquals(Arrays.asList("exit"), got);
    }

    @Test
    public void channelTraits() {
        assertEquals("xingdundefault", channel.getSdkPlatform(activity));
        assertFalse(channel.isNeedUploadRealNameInfo());
    }
}
