/*
 * Bridges a Unity game to a channel SDK. The host activity forwards its lifecycle calls here, and
 * onCreate registers one result notifier per SDK event, then starts SDK initialization once
 * privacy consent exists. Unity drives login, payment, logout, role reporting and exit through
 * CallCustomFunction. Results come back asynchronously through the notifiers, which turn them into
 * UnitySendMessage calls, mostly to the "daemon" object with "1"/"0" or a JSON string. One shared
 * instance is reached through instance(), and SDK calls use whatever activity UnityPlayer
 * currently holds.
 */
package com.ixtaren.eazychannellib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.jysuc.BaseCallBack;
import com.jysuc.Extend;
import com.jysuc.Payment;
import com.jysuc.Platform;
import com.jysuc.Sdk;
import com.jysuc.User;
import com.jysuc.entity.GameRoleInfo;
import com.jysuc.entity.OrderInfo;
import com.jysuc.entity.UserInfo;
import com.jysuc.notifier.ExitNotifier;
import com.jysuc.notifier.InitNotifier;
import com.jysuc.notifier.LoginNotifier;
import com.jysuc.notifier.LogoutNotifier;
import com.jysuc.notifier.PayNotifier;
import com.jysuc.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelManager {

    private static ChannelManager INSTANCE;

    /**
     * Passed unchanged to the SDK's init call in InitSdk.
     */
    private String ProductCode = "YOUR_PRODUCT_CODE";
    private String ProductKey = "YOUR_PRODUCT_KEY";

    public UnityPlayer mUnityPlayer = null;
    /**
     * Creates the instance on first call and returns the same object afterwards; InitSdk reads the
     * credentials through this too.
     */
    public static ChannelManager instance(){
        if (INSTANCE == null){
            INSTANCE = new ChannelManager();
        }

        return INSTANCE;
    }

    /**
     * SDK calls and the toast read this at call time, so they use whichever activity Unity has set
     * as current then, not one captured earlier.
     */
    public static Activity getActivity() { return UnityPlayer.currentActivity; }

    /**
     * Completes immediately: the activity is ignored and the callback receives null without
     * touching the SDK, whose setup happens in onCreate instead.
     */
    public void Init(Activity aActivity, ChannelManagerCallback aCallback) {
        aCallback.onResult(null);
    }

    /**
     * Stores the player, forwards onCreate to the SDK, registers the notifiers, then requests
     * initialization, possibly after a privacy prompt; the notifiers are set before init is
     * requested.
     */
    public void onCreate(Bundle aSaveBundle, UnityPlayer aUnityPlayer) {
        mUnityPlayer = aUnityPlayer;
        Sdk.getInstance().onCreate(getActivity());
        // Init success tells Unity through initComplete; failure only logs and shows a toast, so
        // Unity gets no message and no retry is made.
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                System.out.println("SDK Init onSuccess");
                ChannelManager.this.initComplete();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                System.out.println("SDK Init Error"+errorCode+errorMessage);
                Toast.makeText(ChannelManager.getActivity(), "SDK Init Error", Toast.LENGTH_SHORT).show();
            }
        });
        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Login success sends result 1 with user id, token, name and channel type as JSON;
                // if a put throws, the exception is printed and the partly filled object is still
                // sent.
                JSONObject retJson = new JSONObject();
                try {
                    retJson.put("result", 1);
                    retJson.put("userId",userInfo.getUID());
                    retJson.put("token",userInfo.getToken());
                    retJson.put("userName",userInfo.getUserName());
                    retJson.put("channelType", Extend.getInstance().getChannelType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityPlayer.UnitySendMessage("daemon", "LoginCallBack", retJson.toString());
            }
            @Override
            public void onCancel() {
                // Cancel and failure both send {"result":0}, so Unity cannot tell them apart.
                JSONObject retJson = new JSONObject();
                try {
                    retJson.put("result", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityPlayer.UnitySendMessage("daemon", "LoginCallBack", retJson.toString());
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                JSONObject retJson = new JSONObject();
                try {
                    retJson.put("result", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityPlayer.UnitySendMessage("daemon", "LoginCallBack", retJson.toString());
            }
        });
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // Logout reports to a separate Unity method with a bare string, "1" on success and
                // "0" on failure.
                UnityPlayer.UnitySendMessage("daemon", "LoginOutCallBack", "1");
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                UnityPlayer.UnitySendMessage("daemon", "LoginOutCallBack", "0");
            }
        });
        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A successful switch is reported as a logout followed by a login, in that order,
                // so Unity sees the old session end before the new user arrives; unlike the login
                // path, channelType is not included.
                UnityPlayer.UnitySendMessage("daemon", "LoginOutCallBack", "1");
                JSONObject retJson = new JSONObject();
                try {
                    retJson.put("result", 1);
                    retJson.put("userId", userInfo.getUID());
                    retJson.put("token", userInfo.getToken());
                    retJson.put("userName", userInfo.getUserName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityPlayer.UnitySendMessage("daemon", "LoginCallBack", retJson.toString());
            }
            @Override
            public void onCancel() {
                // Cancel and failure of a switch only log; Unity is not told.
                System.out.println("rst SwitchCount onCancel");
            }
            @Override
            public void onFailed(String code, String msg) {
                System.out.println("rst SwitchCount Fail");
            }
        });
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderId, String goodsId, String goodsCount) {
                // Only the outcome reaches Unity; the order id, goods id and count are dropped,
                // and cancel and failure both send "0".
                UnityPlayer.UnitySendMessage("daemon", "PayCallBack", "1");
            }
            @Override
            public void onCancel(String goodId) {
                UnityPlayer.UnitySendMessage("daemon", "PayCallBack", "0");
            }
            @Override
            public void onFailed(String goodId, String desc, String goodsCount) {
                UnityPlayer.UnitySendMessage("daemon", "PayCallBack", "0");
            }
        });
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Exit success tells Unity with "1"; a failed exit sends nothing.
                UnityPlayer.UnitySendMessage("daemon", "QuitCallBack", "1");
            }
            @Override
            public void onFailed(String code, String msg) { }
        });
        // Consent is remembered in private preferences, so the privacy prompt appears only until
        // it is accepted once; after that InitSdk runs directly.
        final SharedPreferences sharedPrefs = getActivity().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        boolean hasAgreedToPrivacyPolicy = sharedPrefs.getBoolean("hasAgreedToPrivacyPolicy", false);
        if (!hasAgreedToPrivacyPolicy) {
            Sdk.getInstance().showPrivace(getActivity(), new BaseCallBack() {
                @Override
                public void onSuccess(Object... objects) {
                    // The flag is written before initializing so later launches skip the prompt;
                    // apply() saves asynchronously.
                    sharedPrefs.edit().putBoolean("hasAgreedToPrivacyPolicy", true).apply();
                    ChannelManager.this.InitSdk();
                }

                @Override
                public void onFailed(Object... objects) {
                    // Declining closes the current activity and the SDK is never initialized.
                    ChannelManager.getActivity().finish();
                }
            });
        }
        else
        {
            InitSdk();
        }
    }

    /**
     * Called only once privacy consent exists, from either branch in onCreate.
     */
    void InitSdk() {
        Sdk.getInstance().init(getActivity(), instance().ProductCode, instance().ProductKey);
    }
    /**
     * Lifecycle forwards: each logs and hands the current activity to the matching SDK hook, so
     * the host activity must call them from its own lifecycle methods for the SDK to see them.
     */
    public void onStart() {
        System.out.println("klm ChannelManager onStart");
        Sdk.getInstance().onStart(getActivity());

    }

    public void onStop() {
        System.out.println("klm ChannelManager onStop");
        Sdk.getInstance().onStop(getActivity());
    }

    public void onRestart() {
        System.out.println("klm ChannelManager onRestart");
        Sdk.getInstance().onRestart(getActivity());
    }

    public void onDestroy() {
        System.out.println("klm ChannelManager onDestroy");
        Sdk.getInstance().onDestroy(getActivity());
    }

    public void onPause() {
        System.out.println("klm ChannelManager onPause");
        Sdk.getInstance().onPause(getActivity());
    }

    public void onResume() {
        System.out.println("klm ChannelManager onResume");
        Sdk.getInstance().onResume(getActivity());

    }

    /**
     * Only logs; back presses are not passed to the SDK.
     */
    public void onBackPressed() {
        System.out.println("klm ChannelManager onBackPressed");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent aIntent) {
        System.out.println("klm ChannelManager onActivityResult");
        Sdk.getInstance().onActivityResult(getActivity(), requestCode, resultCode, aIntent);
    }

    /**
     * This and the window callbacks below only log.
     */
    public void onConfigurationChanged(Configuration aNewConfig) {
        System.out.println("klm ChannelManager onConfigurationChanged");
    }

    public void onWindowFocusChanged(boolean aFocus) {
        System.out.println("klm ChannelManager onWindowFocusChanged");
    }

    public void onAttachedToWindow() {
        System.out.println("klm ChannelManager onAttachedToWindow");
    }

    public void onDetachedFromWindow() {
        System.out.println("klm ChannelManager onDetachedFromWindow");
    }

    /**
     * Unlike the other forwards, only the intent is passed, not the activity.
     */
    public void onNewIntent(Intent aIntent) {
        System.out.println("klm ChannelManager onNewIntent");
        Sdk.getInstance().onNewIntent(aIntent);
    }

    /**
     * Only logs; the task type and content are not acted on.
     */
    public void StartEazyPayTask(int aTaskType, String aTaskContent) {
        System.out.println("klm ChannelManager StartEazyPayTask");
    }

    public void onSaveInstanceState(Bundle outState) {
        System.out.println("klm ChannelManager onSaveInstanceState");
    }

    public void onRequestPermissionsResult(int aRequestCode, String[] aPermissions, int[] aGrantedResults) {
        System.out.println("klm ChannelManager onRequestPermissionsResult");
    }

    /**
     * Dispatches a Unity request by numeric id; only id 14 fills the return value, and every other
     * id, including ids with no case such as 7 or 11, returns an empty string. Requests with an
     * outcome report it later through the notifiers from onCreate. Malformed JSON in param makes
     * the parsing ids throw JSONException to the caller.
     */
    public String CallCustomFunction(int functionId, String param) throws JSONException {
        System.out.println("klm ChannelManager CallCustomFunction"+functionId);
        String result = "";
        switch (functionId) {
            case 1: {
                Login();
                break;
            }
            case 2: {
                Pay(param);
                break;
            }
            case 3: {
                Logout();
                break;
            }
            // Ids 4 and 6 both report role data as a non-creation update; id 5 marks it as role
            // creation.
            case 4: {
                SubmitData(param, false);
                break;
            }
            case 5: {
                SubmitData(param, true);
                break;
            }
            case 6: {
                SubmitData(param, false);
                break;
            }
            case 8: {
                OpenStore();
                break;
            }
            case 9: {
                Exit();
                break;
            }
            case 10: {
                AntiAddiction();
                break;
            }
            case 12: {
                PaySuccessInGame(param);
                break;
            }
            case 14: {
                result = GetGameParam(param);
                break;
            }
        }
        System.out.println("klm ChannelManager CallCustomFunction result "+result);
        return result;
    }

    private void Login() {
        User.getInstance().login(getActivity());
    }

    /**
     * Key "1" is answered from the SDK's exit-dialog flag as "1" or "0"; any other key is looked
     * up in the app's manifest meta-data. A missing key, a non-string value, or an absent
     * meta-data bundle (its NullPointerException is caught below) yields "". aKey must be
     * non-null, since equals is called outside the try.
     */
    private String GetGameParam(String aKey) {
        String result = "";
        if (aKey.equals("1")) {
            if (Platform.getInstance().isShowExitDialog()) {
                return "1";
            } else {
                return "0";
            }
        }
        try {
            ApplicationInfo appInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle.containsKey(aKey)) {
                result = bundle.getString(aKey, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Builds role and order objects from the JSON param and starts payment; each key read with
     * getString or getInt must be present, or a JSONException is thrown before pay is called.
     */
    private void Pay(String aPayParamString) throws JSONException {
        JSONObject payParamsObj = new JSONObject(aPayParamString);
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(payParamsObj.getString("serverId"));
        roleInfo.setServerName(payParamsObj.getString("serverName"));
        roleInfo.setGameRoleName(payParamsObj.getString("roleName"));
        roleInfo.setGameRoleID(payParamsObj.getString("roleId"));
        roleInfo.setGameBalance(payParamsObj.getString("roleBalance"));
        roleInfo.setVipLevel(payParamsObj.getString("roleVIPLevel"));
        roleInfo.setGameUserLevel(payParamsObj.getString("roleLevel"));
        roleInfo.setPartyName(payParamsObj.getString("society"));
        roleInfo.setRoleCreateTime(payParamsObj.getString("createTime"));
        // Party, gender, profession and friend list are fixed literals, not taken from the JSON;
        // SubmitData sets the same values.
        roleInfo.setPartyId("1100");
        roleInfo.setGameRoleGender("男");
        roleInfo.setGameRolePower(payParamsObj.getString("gameRolePower"));
        roleInfo.setPartyRoleId("11");
        roleInfo.setPartyRoleName("帮主");
        roleInfo.setProfessionId("38");
        roleInfo.setProfession("法师");
        roleInfo.setFriendlist("无");
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(payParamsObj.getString("orderId"));
        orderInfo.setGoodsName(payParamsObj.getString("productName"));
        orderInfo.setCount(payParamsObj.getInt("count"));
        // "money" is parsed twice, as amount and as price, so "6.00" gives 6.0 for both; a
        // non-numeric value throws NumberFormatException, which is unchecked and passes out of
        // CallCustomFunction.
        orderInfo.setAmount(Double.parseDouble(payParamsObj.getString("money")));
        orderInfo.setGoodsID(payParamsObj.getString("productId"));
        orderInfo.setGoodsDesc(payParamsObj.getString("productDesc"));
        orderInfo.setPrice(Double.parseDouble(payParamsObj.getString("money")));
        orderInfo.setExtrasParams(payParamsObj.getString("rExInfo"));
        orderInfo.setCallbackUrl(payParamsObj.getString("notifyUrl"));
        // The outcome arrives later through the PayNotifier set in onCreate.
        Payment.getInstance().pay(getActivity(), orderInfo, roleInfo);
    }

    private void Logout() {
        User.getInstance().logout(getActivity());
    }

    /**
     * Reads the same role fields as Pay and hands them to the SDK; aIsCreateRole is true only for
     * id 5. A missing key throws JSONException before anything is sent.
     */
    private void SubmitData(String aSubmitParamString, boolean aIsCreateRole) throws JSONException {
        JSONObject submitParamsObj = new JSONObject(aSubmitParamString);
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(submitParamsObj.getString("serverId"));
        roleInfo.setServerName(submitParamsObj.getString("serverName"));
        roleInfo.setGameRoleName(submitParamsObj.getString("roleName"));
        roleInfo.setGameRoleID(submitParamsObj.getString("roleId"));
        roleInfo.setGameBalance(submitParamsObj.getString("roleBalance"));
        roleInfo.setVipLevel(submitParamsObj.getString("roleVIPLevel"));
        roleInfo.setGameUserLevel(submitParamsObj.getString("roleLevel"));
        roleInfo.setPartyName(submitParamsObj.getString("society"));
        roleInfo.setRoleCreateTime(submitParamsObj.getString("createTime"));
        roleInfo.setPartyId("1100");
        roleInfo.setGameRoleGender("男");
        roleInfo.setGameRolePower(submitParamsObj.getString("gameRolePower"));
        roleInfo.setPartyRoleId("11");
        roleInfo.setPartyRoleName("帮主");
        roleInfo.setProfessionId("38");
        roleInfo.setProfession("法师");
        roleInfo.setFriendlist("无");
        User.getInstance().setGameRoleInfo(getActivity(), roleInfo, aIsCreateRole);
    }

    /**
     * Id 8 reaches this and nothing happens.
     */
    private void OpenStore() { }

    /**
     * Id 12 reaches this and nothing happens.
     */
    public void PaySuccessInGame(String aOrderInfo) throws JSONException { }

    /**
     * The SDK's answer comes back through the ExitNotifier, which sends QuitCallBack only on
     * success.
     */
    private void Exit() {
        Sdk.getInstance().exit(getActivity());
    }

    /**
     * Goes to a different Unity object than the other callbacks, with an empty message.
     */
    private void initComplete() {
        UnityPlayer.UnitySendMessage("DeviceStatusMonitor", "SdkInitComoplete", "");
    }

    /**
     * Id 10 reaches this and nothing happens.
     */
    private void AntiAddiction() { }
}
