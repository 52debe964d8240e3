/*
 * Receives each channel operation's outcome on the game side. One listener may also be called for
 * logouts and logins the player starts from the channel SDK's own menu.
 */
package com.torsatro.qcfx.common.channel;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

/** What a channel answers to the game; the game implements it. */
public interface ChannelCallBackListener {

    void onInitResult(boolean success);

    /** A null result means the login failed. */
    void onLoginResult(LoginResult result);

    void onLogout();

    void onPayResult(PayResult result);

    void onReportRoleResult(boolean success);

    void onExit();
}
