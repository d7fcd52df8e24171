package com.belreza.sdk.bean;

/**
 * The withdrawal setting of the logged-in user. isCash 1 means the user must follow the public
 * account shown by isCashArr's QR code before withdrawing.
 */
public class WXWithdrawalSettingBean {
    private int isCash;
    private IsCashArr isCashArr;

    public int getIsCash() {
        return isCash;
    }

    public IsCashArr getIsCashArr() {
        return isCashArr;
    }

    public static class IsCashArr {
        private String img;
        private String desc;

        public String getImg() {
            return img;
        }

        public String getDesc() {
            return desc;
        }
    }
}
