/*
 * Stand-in for the Kyzh channel SDK, a sign-in and billing service that no registry serves: not
 * the real SDK. It has no server and no screens; it answers at once, on the caller's thread. What
 * the player does on the SDK's own screens (sign in, switch account or log out from its menu) is
 * played through signIn, switchAccount and logOutFromMenu.
 */
package com.kyzh.sdk2.init;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

public final class KyzhLib {
    private static LogoutListener logoutListener;
    private static AccountListener accountListener;
    /** The account signed in on the SDK's login screen; null when there is none. */
    private static String uid;
    private static String token;
    /** No payment is made here: it stays false; only code among the tests may set it. */
    private static boolean paid;

    private KyzhLib() {
    }

    public static void init(Context context, String appId, String loginKey, String payKey,
                            boolean showInit, boolean showPrivacy, InitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.error();
        } else {
            listener.success();
        }
    }

    /** Kept for a logout from the SDK's menu. */
    public static void setChangeAmountListener(LogoutListener listener) {
        logoutListener = listener;
    }

    /** Kept for an account switch from the SDK's menu. */
    public static void setChangeSmallListener(AccountListener listener) {
        accountListener = listener;
    }

    public static void startLogin(AccountListener listener) {
        if (uid == null) {
            listener.error("login not finished");
        } else {
            listener.success(token, uid);
        }
    }

    public static void logOut(LogoutListener listener) {
        signIn(null, null);
        listener.success();
    }

    public static void startPayWeb(Activity activity, String orderId, String zoneId, String amount,
                                   String charid, String cpext, PayListener listener) {
        if (paid) {
            listener.success(orderId);
        } else {
            listener.error("not paid");
        }
    }

    public static void pushRoleInfo(String roleName, String roleId, String level, String power,
                                    String zoneId, String zoneName, GuestLoginListener listener) {
        listener.success();
    }

    /** The player signs in on the SDK's login screen. */
    public static void signIn(String newUid, String newToken) {
        uid = newUid;
        token = newToken;
    }

    /** The player switches account from the SDK's menu. */
    public static void switchAccount(String newUid, String newToken) {
        signIn(newUid, newToken);
        accountListener.success(newToken, newUid);
    }

    /** The player logs out from the SDK's menu. */
    public static void logOutFromMenu() {
        signIn(null, null);
        logoutListener.success();
    }
}
