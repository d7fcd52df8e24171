/*
 * User plugin contract with type 1: login variants, account center, gift codes, role data,
 * real-name and anti-addiction queries, and exit.
 */
package com.belreza.sdk.inter;

import com.belreza.sdk.bean.UserExtraData;

public interface IUser extends IPlugin {
    public static final int PLUGIN_TYPE = 1;

    void login();

    void loginCustom(String customParams);

    void logout();

    void switchLogin();

    boolean showAccountCenter();

    void postGiftCode(String giftCode);

    boolean submitExtraData(UserExtraData extraData);

    void realNameRegister();

    void queryAntiAddiction();

    void exit();
}
