/*
 * Receives game events for an analytics plugin and passes a few of them to the ActionUtils
 * reporting library. Only register and createRole forward anything. Every other event method has
 * an empty body, and isSupportMethod answers false for any name.
 */
package com.belreza.sdk.mw;

import android.app.Activity;
import android.util.Log;

import com.qq.gdt.action.ActionUtils;
import com.belreza.sdk.inter.IAnalytics;

/**
 * 数据
 */
public class ChannelAnalytics implements IAnalytics{
    private Activity mActivity;

    public ChannelAnalytics(Activity activity) {
        Log.e("TAG","统计插件--------------");
        mActivity = activity;
    }

    @Override
    public void startLevel(String param) {

    }

    @Override
    public void failLevel(String param) {

    }

    @Override
    public void finishLevel(String param) {

    }

    @Override
    public void startTask(String taskId, String taskName) {

    }

    @Override
    public void failTask(String param) {

    }

    @Override
    public void finishTask(String param) {

    }

    @Override
    public void paySuccess(String param) {

    }

    @Override
    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {

    }

    @Override
    public void use(String item, int itemNumber, double priceInVirtualCurrency) {

    }

    @Override
    public void bonus(String item, int itemNumber, double priceInVirtualCurrency, int bonusType) {

    }

    @Override
    public void register(String param) {
        // The second argument is always true, so every call here is reported as a successful
        // registration.
        ActionUtils.onRegister(param, true);
    }

    @Override
    public void login(String param) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void levelup(int level) {

    }

    @Override
    public void retained(int days) {

    }

    @Override
    public void createRole(String role) {
        // The role string goes to the reporting library unchanged, with no other details attached.
        ActionUtils.onCreateRole(role);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
