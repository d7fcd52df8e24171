/*
 * Analytics plugin contract covering level and task progress, in-game purchases with
 * virtual-currency prices, and account events.
 */
package com.belreza.sdk.inter;

public interface IAnalytics extends IPlugin {
    /**
     * 5 is this plugin's type, the number that keys its line in the plugin config, as 1 does for
     * IUser.
     */
    public static final int PLUGIN_TYPE = 5;

    void startLevel(String param);

    void failLevel(String param);

    void finishLevel(String param);

    void startTask(String taskId, String taskName);

    void failTask(String param);

    void finishTask(String param);

    void paySuccess(String param);

    void buy(String item, int itemNumber, double priceInVirtualCurrency);

    void use(String item, int itemNumber, double priceInVirtualCurrency);

    void bonus(String item, int itemNumber, double priceInVirtualCurrency, int bonusType);

    void register(String param);

    void login(String param);

    void logout();

    void levelup(int level);

    void retained(int days);

    void createRole(String role);
}
