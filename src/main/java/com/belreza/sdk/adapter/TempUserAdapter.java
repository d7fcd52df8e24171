/*
 * Abstract base for channel user adapters that implement IUser: login, logout, submitExtraData and
 * exit forward to channelSdk, and the other operations do nothing or return false. Subclasses must
 * assign channelSdk before those forwarding calls are made. They fill supportedMethods through
 * setSupportedMethods.
 */
package com.belreza.sdk.adapter;

import android.app.Activity;

import com.belreza.sdk.ChannelSdk;
import com.belreza.sdk.bean.UserExtraData;
import com.belreza.sdk.inter.IUser;

import java.util.ArrayList;
import java.util.List;

public abstract class TempUserAdapter implements IUser {
    protected ChannelSdk channelSdk;
    protected Activity aContext;
    protected List<String> supportedMethods;

    public TempUserAdapter(Activity context) {
        this.aContext = context;
        supportedMethods = new ArrayList<>();
    }

    protected void setSupportedMethods(String[] methods) {
        if (methods.length == 0) return;
        for (String method : methods) {
            supportedMethods.add(method);
        }
    }

    @Override
    public boolean isSupportMethod(String method) {
        // An empty list means no restriction, so every method counts as supported. After
        // setSupportedMethods({"login"}), isSupportMethod("exit") returns false.
        if (supportedMethods.size() == 0) {
            return true;
        }
        return supportedMethods.contains(method);
    }

	@Override
    public void login() {
        channelSdk.login();
    }

	@Override
	public void loginCustom(String customParams) {
	}

	@Override
    public void logout() { channelSdk.logout(); }

	@Override
	public void switchLogin() {
	}

	@Override
	public boolean showAccountCenter() {
		return false;
	}

	@Override
	public void postGiftCode(String giftCode) {
	}

	@Override
    public boolean submitExtraData(UserExtraData extraData) {
        return channelSdk.submitExtraData(extraData);
    }

    @Override
	public void realNameRegister() {
	}

	@Override
	public void queryAntiAddiction() {
	}

	@Override
    public void exit() { channelSdk.exit(); }

}
