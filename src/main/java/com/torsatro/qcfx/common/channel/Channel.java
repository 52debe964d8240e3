/*
 * Declares what a game calls on any channel; every answer returns through the
 * ChannelCallBackListener handed in with that call, not through return values. The example calls
 * initChannel and init before login, and login before role reports and payments.
 */
package com.torsatro.qcfx.common.channel;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.HashMap;

/**
 * The game SDK's channel: what a game calls, whatever the channel's own SDK. Each channel
 * extends it and answers on the {@link ChannelCallBackListener} it is handed.
 */
public abstract class Channel {

    /**
     * ChannelmplTest expects "xingdundefault" from Channelmpl.
     */
    public abstract String getSdkPlatform(Activity activity);

    public abstract void init(Activity context, HashMap<String, Object> params, ChannelCallBackListener initCallBackListener);

    public abstract void login(Activity context, HashMap<String, Object> params, ChannelCallBackListener loginCallBackListener);

    public abstract void logout(Activity context, ChannelCallBackListener logoutCallBackListener);

    /**
     * The order arrives as a JSON string; the example uses the keys cpOrderId, serverId, amount,
     * charid and extinfo.
     */
    public abstract void pay(Activity context, String jsonParams, ChannelCallBackListener payCallBackListener);

    public abstract void reportRoleInfo(Activity context, String roleInfoJson, ChannelCallBackListener reportRoleCallBackListener);

    /**
     * Called when the game is about to exit; a channel that has something to do then overrides
     * it. Here there is nothing to do.
     */
    public void exit(Activity activity, int keyCode, KeyEvent event) {
    }

    public abstract void initChannel(String data);

    /**
     * Channelmpl answers false, per ChannelmplTest.
     */
    public abstract boolean isNeedUploadRealNameInfo();
}
