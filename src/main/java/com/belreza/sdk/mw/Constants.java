/*
 * Holds the action set id and secret key passed to GDTAction.init.
 */
package com.belreza.sdk.mw;

public class Constants {

    public static String USER_ACTION_SET_ID = "YOUR_USER_ACTION_SET_ID";
    public static String APP_SECRET_KEY = "YOUR_APP_SECRET_KEY";


}
