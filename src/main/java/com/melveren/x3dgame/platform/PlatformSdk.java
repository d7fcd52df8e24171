/*
 * Adapts the game's _Qd platform calls to the TempGameCenter SDK. _QdsetUserInfo and
 * _QdSendStatistic cache role, server, money and creation-time values in fields, and
 * submitExtraData and _QdopenPay read them back when building SDK requests. Login runs from
 * _QdopenLogin to TempGameCenter.login. The SDK then calls mSDKListener.onAuthResult, which stores
 * the uid and token on the UI thread, reports role data and passes the sorted credentials to
 * PlatformHelper.loginResult. Role reports are refused with a toast until a successful login has
 * set mUid above zero. SDK result code 8 sends the game back to its login screen.
 */
package com.melveren.x3dgame.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.drararix.x3dgame.lib.IQdSDKAbstract;
import com.drararix.x3dgame.lib.PlatformHelper;
import com.drararix.x3dgame.lib.PlatformInterfaceManager;
import com.belreza.sdk.TempGameCenter;
import com.belreza.sdk.TempSDKListener;
import com.belreza.sdk.bean.InitResult;
import com.belreza.sdk.bean.PayParams;
import com.belreza.sdk.bean.PayResult;
import com.belreza.sdk.bean.UToken;
import com.belreza.sdk.bean.UserExtraData;
import com.belreza.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

public class PlatformSdk extends IQdSDKAbstract {
    private String TAG = PlatformSdk.class.getSimpleName();
    private boolean isShowLog = true;

    /**
     * Passed as the state argument of PlatformHelper.loginResult after every successful SDK login.
     */
    private int mLoginState = 0;
    private int mEnterGameState = 30;
    private int mSwitchState = 40;

    private Activity mContext = null;

    /**
     * Report kind sent in UserExtraData; _QdsetUserInfo maps each extraInfo event to it, and it
     * starts as the create-role value 2.
     */
    private int dataType = 2;
    /**
     * Kept as text because _QdSendStatistic delivers it that way. submitExtraData and _QdopenPay
     * parse it with Integer.parseInt, so a non-numeric value throws NumberFormatException there.
     */
    private String moneyNum = "0";
    /**
     * Role creation time in seconds, set through _QdSendStatistic key 1; "0" means not yet
     * reported.
     */
    private String createTime = "0";
    private String vipLevel = "0";

    /**
     * Role and server defaults used until the first _QdsetUserInfo call replaces them.
     */
    private String role_level = "1";
    private String role_id = "0";
    private String role_name = "role_name";
    private String server_id = "1";
    private String server_name = "0";
    private long level_up_time = 0;

    private static boolean isChangeAccount = false;

    /**
     * Static, so one Bundle is reused across logins and across PlatformSdk instances; LoginLogic
     * clears it each time.
     */
    private static Bundle mBundle = null;

    /**
     * SDK user id; 0 means not logged in. onAuthResult sets it on success and resets it to 0 on
     * failure.
     */
    private int mUid = 0;
    private ListView lv;

    private String token = "";

    public PlatformSdk(Activity context) {
        _Qdinit(context);
    }

    @Override
    public void _Qdinit(Activity context) {
        mContext = context;
        // runOnUiThread runs initSDK at once when called on the UI thread, as from an activity's
        // onCreate, and posts it otherwise.
        mContext.runOnUiThread(() -> initSDK());
    }

    boolean isSdkLogin = false;

    private void initSDK() {
        // The listener is registered before init so that init and later login results reach
        // mSDKListener.
        TempGameCenter.setSDKListener(mSDKListener);
        TempGameCenter.init(mContext);
        TempGameCenter.onCreate();
        Log.e(TAG, "onResult();  initSDK  code= Start111 ");
    }

    @Override
    public void _QdonRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super._QdonRequestPermissionsResult(requestCode, permissions, grantResults);
        ShowLog("_QdonRequestPermissionsResult()");
        TempGameCenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void submitExtraData()
    {
        // Guards every role report: before a successful login the SDK is not called, and the
        // player sees a login prompt instead.
        if(mUid <= 0){
            Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }

        UserExtraData params = new UserExtraData();

        params.setDataType(dataType);
        params.setRoleID(role_id);
        params.setMoneyNum(Integer.parseInt(moneyNum));
        params.setRoleLevel(role_level);
        params.setRoleName(role_name);
        params.setServerID(Integer.parseInt(server_id));
        params.setServerName(server_name);
        params.setUnionName("无");
        params.setVipLv(0);
        // Example: createTime "0" falls through to the current epoch seconds, while any non-zero
        // value is sent unchanged.
        long roleCreateTime = Long.parseLong(createTime);
        // 未上报创建时间时使用当前时间(秒)
        if (roleCreateTime == 0){
            roleCreateTime = new Date().getTime()/1000;
        }
        params.setCreateTime(roleCreateTime);
        Log.d(TAG, "调用SDK上传角色信息");
        TempGameCenter.submitExtraData(params);
    }

    @Override
    public void _QdopenPay(int chargeId, int amount, int price, int pid, int sid, int rid, String platformUserId,
                           String platformUserName, String serverName, String moneyName, float exchange, String roleName, String extra, String ext1, String ext2, String ext3) {
        Log.d(TAG, "_QdopenPay");
        PayParams params = new PayParams();

        params.setBuyNum(1); // 购买数量
        // The coin count comes from the last moneyNum reported through _QdSendStatistic, not from
        // the amount argument.
        params.setCoinNum(Integer.parseInt(moneyNum)); // 游戏币数量
        params.setExtension(String.valueOf(extra)); // 订单附加信息
        // Example: price 6 is sent as 600.
        params.setPrice(price * 100); // 商品价格 , 以分为单位
        params.setRatio(10); // 充值比例
        params.setProductId(ext2); // 商品ID
        params.setProductName("元宝"); // 商品名称
        params.setProductDesc(ext1); // 商品描述
        params.setRoleId(String.valueOf(rid)); // 游戏内角色ID
        params.setRoleLevel(Integer.parseInt(role_level)); // 角色等级
        params.setRoleName(roleName); // 角色名称
        // Server id 0 is sent as 1, the same substitution _QdsetUserInfo makes, so payments and
        // role reports name the same server.
        if (sid == 0) { sid = 1; }
        params.setServerId(String.valueOf(sid)); // 服务器ID
        params.setServerName(serverName); // 服务器名称
        params.setVip("0"); // VIP等级
        params.setUnion("无"); // 公会信息
        ShowLog("chargeId: "+chargeId+" amount: "+amount+" pid: "+" exchange: "
                +exchange+pid+" price: "+price+" moneyName: "+moneyName+" ext1: "+ext1+" ext2: "+ext2+" ext3: "+
                ext3+" roleName: "+roleName+" platformUserName: "+platformUserName+" sid: "+sid+"extra:"+extra);
        TempGameCenter.orderAndPay(params);
    }

    @Override
    public void _QdsetUserInfo(int pid, int sid, int rid,
                               String platformUserId, String platformUserName, String serverName, String roleName, int roleLevel, String extraInfo) {


        // Overwrites the cached role fields, picks the report kind from extraInfo, then reports at
        // once through submitExtraData. An extraInfo that matches no case keeps the previous
        // dataType. A null extraInfo throws NullPointerException from the string switch.
        role_level      = String.valueOf(roleLevel);
        role_id         = String.valueOf(rid);
        role_name       = roleName;
        if (sid == 0) { sid = 1; }
        server_id       = String.valueOf(sid);
        // String.valueOf turns a null serverName into the text "null".
        server_name     = String.valueOf(serverName);

        switch (extraInfo) {
            case "enter_game":
                dataType        = 3;
                break;
            case "create_role":
                dataType        = 2;
                break;
            case "role_upgrade":
                dataType        = 4;
                break;
            case "exit_game":
                dataType        = 5;
                break;
            case "role_base_info":
                dataType        = 2;
                break;
        }

        Log.d(TAG, "_QdsetUserInfo extrInfo" + extraInfo);
        Log.d(TAG, "sid:"+ sid + " rid:" + rid+ "sername:" + serverName +"roleName:"+roleName+"roleLevel:"+roleLevel);
        submitExtraData();

    }

    public void identy(){
        TempGameCenter.isIdentify();
    }



    public void adult(){
        TempGameCenter.isAudlt();
    }


    public void getVersion(){
        String s = "verionCode=" + TempGameCenter.getApkVersionCode()+", verionName=" +  TempGameCenter.getApkVersionName();
    }


    private void resetAccountInfo(){
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TempGameCenter.onActivityResult(requestCode,resultCode,data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Unlike the _Qd lifecycle hooks below, this forwards to the SDK.
     */
    public void onStart() {
        TempGameCenter.onStart();
    }

    /**
     * These _Qdon lifecycle hooks only log; only onStart and onActivityResult above forward
     * lifecycle events to TempGameCenter.
     */
    @Override
    public void _QdonStart() {
        ShowLog("_QdonStart()");
    }

    @Override
    public void _QdonResume() {
        ShowLog("_QdonResume()");
    }

    @Override
    public void _QdonPause() {
        ShowLog("_QdonPause()");
    }

    @Override
    public void _QdonStop() {
        ShowLog("_QdonStop()");
    }

    @Override
    public void _QdonRestart() {
        ShowLog("_QdonRestart()");
    }

    @Override
    public void _QdonDestory() {
        ShowLog("_QdonDestory()");
    }

    @Override
    public void _QdonNewIntent(Intent intent) {
        ShowLog("_QdonNewIntent()");
    }

    @Override
    public void _QdonConfigurationChanged(Configuration newConfig) {
        ShowLog("_QdonConfigurationChanged()");
    }

    @Override
    public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
        ShowLog("_QdonActivityResult()");
    }

    @Override
    public void _QdopenLogin() {
        // Starts the SDK login UI; the outcome arrives later in mSDKListener.onAuthResult.
        ShowLog("_QdopenLogin()");
        TempGameCenter.login();
    }

    private TempSDKListener mSDKListener = new TempSDKListener() {
        @Override
        public void onResult(int code, String msg) {
            super.onResult(code, msg);
            Log.e(TAG, "onResult(); code__code=" + code + ", msg=" + msg);

            // Only code 8 changes game state: it calls script function 10000 with "BackToLogin".
            // Other codes are just logged.
            switch (code) {
                case 1:
                    Log.d(TAG, "onResult 初始化成功");
                    break;
                case 2:
                    Log.d(TAG, "onResult 初始化失败");
                    break;
                case 4:
                    Log.d(TAG, "onResult 登录成功");
                    break;
                case 5:
                    Log.d(TAG, "onResult 登录失败");
                    break;
                case 8:
                    Log.d(TAG, "onResult 注销成功");
                    PlatformInterfaceManager.Instance().CallScriptFunc(10000, "BackToLogin");
                    break;
                case 33:
                    Log.d(TAG, "onResult 退出成功");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onInitResult(InitResult result) {
            super.onInitResult(result);
            LogUtils.i("onInitResult(); result.extension=" + result.getExtension());
            // Only logged; exit handling itself happens in onExitResult.
            if (result.isSDKExit()) {
                Log.d(TAG, "onInitResult->有退出框显示");
            }
        }

        @Override
        public void onAuthResult(final UToken authResult) {
            super.onAuthResult(authResult);
            String msg = "UserID=" + authResult.getUid();
            Log.e(TAG, "onAuthResult(); " + msg);

            // The callback may arrive off the UI thread, so the state changes and the game
            // notification are posted to it.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (authResult.isSuc()) {
                        Log.e(TAG, "authResult.isSuc()");
                        ShowLog("收到回调登录成功 ");
                        try {
                            // mUid must be set before submitExtraData, whose guard rejects a uid
                            // of 0, and before LoginLogic passes it on.
                            mUid = authResult.getUid();
                            token = authResult.getuToken();
                            isSdkLogin = true;

                            // 上报登录信息
                            submitExtraData();

                            LoginLogic(mUid, token);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Resetting the uid makes later submitExtraData calls show the login
                        // prompt again.
                        mUid = 0;
                        Log.e(TAG, "获取Token失败");
                    }
                }
            });
        }

        @Override
        public void onPayResult(final PayResult result) {
            super.onPayResult(result);
            LogUtils.d("onPayResult(); result.productName=" + result.getProductName());
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        }

        @Override
        public void onLogout() {
            super.onLogout();
            Log.e(TAG, "onLogout();");
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetAccountInfo();
                    Log.d(TAG, "实现游戏的切换或注销帐号的流程，比如回到登陆界面");
                }
            });
        }

        @Override
        public void onExitResult() {
            super.onExitResult();
            // Finishes the activity and then ends the whole process, so nothing after this runs.
            mContext.finish();
            Log.e(TAG, "onExitResult();");
            System.exit(0);
        }
    };

    private void LoginLogic(final int user_id , final String token){

        // The bundle is cleared before refilling, so keys from an earlier login never reach the
        // game.
        if (mBundle == null){
            mBundle = new Bundle();
        }
        mBundle.clear();
        mBundle.putString("token", token);
        mBundle.putString("uid" , String.valueOf(user_id));

        _QdSdkLoginSuccCallback();
    }

    /**
     * Sorts the bundle's keys and flattens them into an alternating key, value array for
     * PlatformHelper.loginResult. Example: uid 42 with token t gives ["token", t, "uid", "42"].
     * Only the log masks the token as ***; the array carries the real value.
     */
    public void _QdSdkLoginSuccCallback(){

        ArrayList<String> list = new ArrayList<String>();
        ArrayList<String> sortList = new ArrayList<String>();
        Set<String> keySet = mBundle.keySet();
        for(String key : keySet){
            list.add(key);
        }
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        sb.append("Login send params:\n");
        for(int i=0; i<list.size(); i++){
            String key = list.get(i);
            String value = mBundle.getString(key);
            sortList.add(key);
            sortList.add(value);
            sb.append(String.format("[%s:%s]\n", key, "token".equals(key) ? "***" : value));
        }
        ShowLog(sb.toString());
        String[] keyValues = new String[sortList.size()];
        keyValues = sortList.toArray(keyValues);
        PlatformHelper.loginResult(mLoginState, "", "", "", keyValues);
    }

    @Override
    public void _Qdlogin(String platformUserId, String platformUserName, String stringParam, Object objParam) {
    }

    @Override
    public void _Qdlogout(String platformUserId) {
        Log.e(TAG, "_Qdlogout222");
        TempGameCenter.logout();
    }

    /**
     * The remaining _Qd overrides are stubs: they do nothing or return fixed values (0, null, ""
     * or false).
     */
    @Override
    public int _QdgetLoginState(String platformUserId) {
        return 0;
    }

    @Override
    public String _QdgetError(String platformUserId) {
        return null;
    }

    @Override
    public String _QdgetChannelId() {
        return "";
    }

    @Override
    public String _QdgetPlatformAppId() {
        return "";
    }


    @Override
    public void _QdopenUserPanel() {

    }

    @Override
    public void _QdplayAnimation() {

    }

    @Override
    public void _QdshowDialog(String pTitle, String pMessage) {

    }

    /**
     * Key 0 stores the money count and key 1 the role creation time; all other keys are only
     * logged. Both values stay text until submitExtraData or _QdopenPay parses them.
     */
    @Override
    public void _QdSendStatistic(int key, String value) {
        ShowLog(key +" --- " + value);
        switch (key) {
            case 0:
                moneyNum = value;
                break;

            case 1:
                createTime = value;
                break;
        }
    }

    @Override
    public String _QdgetStaticMsg(int key) {
        return null;
    }

    @Override
    public boolean _QdisSdkQuit() {
        return false;
    }

    @Override
    public void _QddoSdkQuit(Runnable run) {
    }

    @Override
    public void _Qdexit() {
        super._Qdexit();
        Log.d(TAG, "_Qdexit111");
    }

    /**
     * All debug output in this class goes through here and is gated by isShowLog.
     */
    private void ShowLog(String msg) {
        if (isShowLog) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Posts the toast to the UI thread so it can be called from SDK callback threads.
     */
    private void showToast(final String msg){
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext , msg , Toast.LENGTH_LONG).show();
            }
        });
    }
}
