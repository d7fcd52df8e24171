/*
 * Lists the calls a platform SDK adapter receives: setup with the activity, login and logout,
 * payment, user info and statistics, quit handling, dialogs, the activity lifecycle, and status
 * queries by channel id.
 */
package com.drararix.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * What a platform SDK implements for PlatformHelper. The abstract methods are the ones every SDK
 * must answer; the others do nothing unless overridden.
 */
public abstract class IQdSDKAbstract
{
    public abstract void _Qdinit(Activity context);

    public abstract void _QdopenLogin();

    public void _QdopenYYBLogin(int pType)
    {
    }

    public abstract boolean _QdisSdkQuit();

    public abstract void _QddoSdkQuit(Runnable run);

    public abstract void _QdonResume();

    public abstract void _QdonPause();

    public abstract void _QdonActivityResult(int requestCode, int resultCode, Intent data);

    public void _QdonSaveInstanceState(Bundle outState)
    {
    }

    public abstract void _QdshowDialog(String pTitle, String pMessage);

    /**
     * Takes 16 arguments: six ints first, then four strings, the float exchange and five more
     * strings. Callers must keep this order, since many neighbouring parameters share a type and a
     * swap would still compile.
     */
    public abstract void _QdopenPay(int chargeId, int chargeType, int cash, int pid, int sid, int rid, String platformUserId,
            String platformUserName, String serverName, String moneyName, float exchange, String extra,
            String input_charge, String ext1, String ext2, String ext3);

    public abstract void _QdopenUserPanel();

    public abstract void _QdSendStatistic(int type, String message);

    /**
     * Nine arguments; pid, sid and rid come first in the same order as in _QdopenPay, and
     * roleLevel is the only int after the strings.
     */
    public abstract void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId,
            String platformUserName, String serverName, String roleName, int roleLevel, String extraInfo);

    /**
     * UserConfig is typed Object, so implementations must cast it themselves.
     */
    public abstract void _Qdlogin(String args, String logsFilePath, String debugString, Object UserConfig);

    public abstract void _Qdlogout(String channelId);

    public abstract void _QdonStart();

    public abstract void _QdonStop();

    public abstract void _QdonRestart();

    public abstract void _QdonNewIntent(Intent intent);

    public abstract void _QdonConfigurationChanged(Configuration newConfig);

    public void _QdonWindowFocusChanged(boolean flag)
    {
    }

    /**
     * Subclasses call super before their own handling.
     */
    public void _QdonRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }

    public abstract void _QdonDestory();

    /**
     * Subclasses call super before their own handling.
     */
    public void _Qdexit()
    {
    }

    public abstract int _QdgetLoginState(String channelId);

    public abstract String _QdgetError(String channelId);

    public abstract String _QdgetChannelId();

    public abstract String _QdgetPlatformAppId();

    public abstract String _QdgetStaticMsg(int pId);

    public abstract void _QdplayAnimation();

    public void _QdCallSdkFuncFromLua(int sessionId, String data, int luaCallBackId)
    {
    }

    public void _QdshowSDKWindows()
    {
    }

    /**
     * Ten arguments: four ints and six strings, in the order roleId, roleName, roleLevel,
     * vip_level, guildId, guildName, then four more strings.
     */
    public void _QdSubmitTlogExtendsInfo(int roleId, String roleName, int roleLevel, int vip_level, int guildId, String guildName,
            String party, String reginId, String platformName, String unionId)
    {
    }
}
