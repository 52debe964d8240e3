/*
 * Adapts the KyzhLib SDK to the Channel contract. init reads APP_ID, the two keys and two display
 * flags from a JSON file in assets. It then starts the SDK and registers logout and account-switch
 * listeners, all on the UI thread. The listener passed to init is kept in mChannelCallBackListener
 * and later receives init, login, switch-logout and exit events, so init must run before the
 * others report anything. Login and account switch both end in channelLogin, which packs uid and
 * token as JSON into a LoginResult. Pay and role reporting parse the caller's JSON, pass the
 * fields to the SDK and answer through their own listeners, each of which may be null.
 */
package com.torsatro.gamesdk.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;
import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.common.utils.FileUtil;
import com.torsatro.qcfx.common.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Channelmpl extends Channel {
    /**
     * Most logs use this tag, but the logout and account-switch listeners log under the literal
     * string "TAG" instead.
     */
    private String TAG = "星盾游戏";
    /**
     * Set only inside init's UI-thread runnable, so it stays null until that runs. login and
     * channelLogin dereference it without a null check, while exit checks it.
     */
    private ChannelCallBackListener mChannelCallBackListener;

    // 配置文件名
    private static final String CONFIG_FILE = "qc_channel_param.json";

    // 存储配置参数
    private String APP_ID;
    /**
     * Filled by loadConfig from JSON keys of the same names. If the file is empty or fails to
     * parse, the fields keep their defaults (null strings, false flags), and init still hands them
     * to KyzhLib.init.
     */
    private String LOGIN_KEY;
    private String PAY_KEY;
    private boolean IS_SHOW_INIT;
    private boolean IS_SHOW_PRIVACY;

    /**
     * 加载配置文件
     */
    private void loadConfig(Context context) {
        // The whole asset is read as one string. getString and getBoolean throw JSONException on a
        // missing or wrongly typed key, so fields assigned before that key keep their new values
        // while later ones stay unset. The exception is only logged, never rethrown.
        try {
            String configJson = FileUtil.readAssetsFile(context, CONFIG_FILE);
            if (!TextUtils.isEmpty(configJson)) {
                JSONObject json = new JSONObject(configJson);
                this.APP_ID = json.getString("APP_ID");
                this.LOGIN_KEY = json.getString("LOGIN_KEY");
                this.PAY_KEY = json.getString("PAY_KEY");
                this.IS_SHOW_INIT = json.getBoolean("IS_SHOW_INIT");
                this.IS_SHOW_PRIVACY = json.getBoolean("IS_SHOW_PRIVACY");
            } else {
                Log.e(TAG, "配置文件为空或不存在");
            }
        } catch (JSONException e) {
            Log.e(TAG, "解析配置文件失败: " + e.getMessage());
        }
    }

    @Override
    public String getSdkPlatform(Activity activity) {
        return "xingdundefault";
    }

    @Override
    public void init(final Activity context, HashMap<String, Object> params, ChannelCallBackListener initCallBackListener) {
        // The work is posted to the UI thread, so init returns before the listener is stored,
        // before the config is read and before the SDK answers.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(Channelmpl.this.TAG, "init:");
                Channelmpl.this.mChannelCallBackListener = initCallBackListener;
                // 初始化SDK
                loadConfig(context);
                // loadConfig must run just before this line because the fields are read here as
                // arguments. onInitResult(true) or onInitResult(false) is the only init answer the
                // caller gets.
                KyzhLib.init(context, APP_ID, LOGIN_KEY, PAY_KEY, IS_SHOW_INIT, IS_SHOW_PRIVACY, new InitListener() {
                    @Override
                    public void success() {
                        Log.d(Channelmpl.this.TAG, "SDK初始化成功");
                        Channelmpl.this.mChannelCallBackListener.onInitResult(true); //初始化回调
                    }

                    @Override
                    public void error() {
                        Log.e(Channelmpl.this.TAG, "SDK初始化失败");
                        Channelmpl.this.mChannelCallBackListener.onInitResult(false);//初始化回调
                    }
                });

                //注销登录回调
                KyzhLib.setChangeAmountListener(new LogoutListener() {
                    @Override
                    public void success() {
                        // A success from this SDK logout listener is forwarded as onLogout to the
                        // listener stored by init, while an error is only logged.
                        Log.e("TAG", "setChangeAmountListener success: ");
                        Channelmpl.this.mChannelCallBackListener.onLogout();
                    }

                    @Override
                    public void error(String msg) {
                        //注销失败
                        Log.e("TAG", "setChangeAmountListener success: ");

                    }
                });
                //用户切换账号回调,需要重新登录
                KyzhLib.setChangeSmallListener(new AccountListener() {
                    @Override
                    public void success(String token, String uid) {
                        Log.e("TAG", "setChangeSmallListener:uid: " + uid);
                        //切换成功（token为账号凭证，uid 用户ID）

                        Channelmpl.this.mChannelCallBackListener.onLogout();//登出
                        // On an account switch the game is first told to log out, and then
                        // channelLogin reports the new token and uid as a fresh login, in that
                        // order.
                        channelLogin(token, uid); //重新登录
                    }

                    @Override
                    public void error(String msg) {
                        //切换失败
                        Log.e("TAG", "setChangeSmallListener error: " + msg);
                    }
                });
            }
        });
    }

    @Override
    public void login(Activity context, HashMap<String, Object> params, ChannelCallBackListener loginCallBackListener) {
        // Both outcomes are reported to the listener stored by init, so init must have run first.
        // A login failure is reported as onLoginResult(null) rather than a LoginResult.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(Channelmpl.this.TAG, "login:");
                KyzhLib.startLogin(new AccountListener() {
                    @Override
                    public void success(String token, String uid) {
                        Log.d(Channelmpl.this.TAG, "登录成功: uid=" + uid);
                        channelLogin(token, uid);
                    }

                    @Override
                    public void error(String msg) {
                        Log.e(Channelmpl.this.TAG, "登录失败: " + msg);
                        Channelmpl.this.mChannelCallBackListener.onLoginResult(null);
                    }
                });
            }
        });
    }

    private void channelLogin(String token, String uid) {
        // Builds a flat string map that GsonUtils serializes. For example, uid "42" and token
        // "abc" give JSON with keys uid "42", token "abc", type "1" and value "18". The key order
        // follows HashMap iteration and is not fixed.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("type", "1");
        params.put("value", "18");


        // The SUCCESS type and the two empty strings are fixed. Only the JSON string carries the
        // account data.
        mChannelCallBackListener.onLoginResult(new LoginResult(LoginResult.Type.SUCCESS, "", "", GsonUtils.toJson(params)));
    }


    @Override
    public void logout(Activity context, ChannelCallBackListener logoutCallBackListener) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(Channelmpl.this.TAG, "logout:");
                // Both SDK outcomes call onLogout on the listener passed to this method, not the
                // stored one, and a null listener is skipped.
                KyzhLib.logOut(new LogoutListener() {
                    @Override
                    public void success() {
                        Log.d(Channelmpl.this.TAG, "退出成功");
                        if (logoutCallBackListener != null) {
                            logoutCallBackListener.onLogout();
                        }
                    }

                    @Override
                    public void error(String errorMessage) {
                        Log.e(Channelmpl.this.TAG, "退出失败: " + errorMessage);
                        if (logoutCallBackListener != null) {
                            logoutCallBackListener.onLogout();
                        }
                    }
                });
            }
        });

    }

    @Override
    public void pay(final Activity context, String jsonParams, ChannelCallBackListener payCallBackListener) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(Channelmpl.this.TAG, "pay:" + jsonParams);
                // Missing keys fall back to empty strings through optString, so only text that
                // cannot be parsed as JSON reaches the catch. For example,
                // {"cpOrderId":"A1","amount":"6"} sends zoneId, charid and cpext as empty strings.
                try {
                    // 解析支付参数
                    JSONObject json = new JSONObject(jsonParams);
                    String orderId = json.optString("cpOrderId", "");
                    String zoneId = json.optString("serverId", "");
                    String amount = json.optString("amount", "");
                    String charid = json.optString("charid", "");
                    String cpext = json.optString("extinfo", "");

                    // The string given to success is only logged, and the caller gets a PayResult
                    // that carries just SUCCESS or FAILED.
                    KyzhLib.startPayWeb(context, orderId, zoneId, amount, charid, cpext, new PayListener() {
                        @Override
                        public void success(String s) {
                            Log.d(Channelmpl.this.TAG, "支付成功: orderId=" + s);
                            if (payCallBackListener != null) {
                                payCallBackListener.onPayResult(new PayResult(PayResult.Type.SUCCESS));
                            }
                        }

                        @Override
                        public void error(String msg) {
                            Log.e(Channelmpl.this.TAG, "支付失败: " + msg);
                            if (payCallBackListener != null) {
                                payCallBackListener.onPayResult(new PayResult(PayResult.Type.FAILED));
                            }
                        }
                    });
                } catch (JSONException e) {
                    Log.e(Channelmpl.this.TAG, "解析支付参数失败: " + e.getMessage());
                    if (payCallBackListener != null) {
                        payCallBackListener.onPayResult(new PayResult(PayResult.Type.FAILED));
                    }
                }
            }
        });
    }

    @Override
    public void reportRoleInfo(final Activity context, String roleInfoJson, ChannelCallBackListener reportRoleCallBackListener) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(Channelmpl.this.TAG, "reportRoleInfo:" + roleInfoJson);
                // Keys here differ in case from pay's: serverid here against serverId there, and
                // charId here against charid there. A key with the wrong case silently yields an
                // empty string instead of an error.
                try {
                    // 解析角色信息
                    JSONObject json = new JSONObject(roleInfoJson);
                    String roleName = json.optString("role_name", "");
                    String roleId = json.optString("charId", "");
                    String level = json.optString("level", "");
                    String power = json.optString("power", "");
                    String zoneId = json.optString("serverid", "");
                    String zoneName = json.optString("servername", "");

                    // The SDK outcome maps directly to onReportRoleResult(true) or
                    // onReportRoleResult(false), and a parse failure also reports false.
                    KyzhLib.pushRoleInfo(roleName, roleId, level, power, zoneId, zoneName, new GuestLoginListener() {
                        @Override
                        public void success() {
                            Log.d(Channelmpl.this.TAG, "角色信息上报成功");
                            if (reportRoleCallBackListener != null) {
                                reportRoleCallBackListener.onReportRoleResult(true);
                            }
                        }

                        @Override
                        public void error(String errorMessage) {
                            Log.e(Channelmpl.this.TAG, "角色信息上报失败: " + errorMessage);
                            if (reportRoleCallBackListener != null) {
                                reportRoleCallBackListener.onReportRoleResult(false);
                            }
                        }
                    });
                } catch (JSONException e) {
                    Log.e(Channelmpl.this.TAG, "解析角色信息失败: " + e.getMessage());
                    if (reportRoleCallBackListener != null) {
                        reportRoleCallBackListener.onReportRoleResult(false);
                    }
                }
            }
        });
    }

    @Override
    public void exit(final Activity activity, int keyCode, KeyEvent event) {
        // The base class exit runs first. Then onExit is posted to the UI thread on the listener
        // stored by init, and it is skipped if init never stored one.
        super.exit(activity, keyCode, event);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "exit:");
                if (mChannelCallBackListener != null) {
                    mChannelCallBackListener.onExit();
                }

            }
        });
    }

    @Override
    public void initChannel(String data) {
        //渠道初始化
    }

    @Override
    public boolean isNeedUploadRealNameInfo() {
        return false;
    }
}
