/*
 * Immutable result of a channel payment, holding the quantity bought, the paying channel, the
 * amount in fen and an order number. The constructor sets all four and no method changes them
 * afterwards; toString prints all four.
 */
package com.talletra.sdk.pay.bean;

/**
 * 渠道支付结果
 */
public class ChannelPayResult {
    private int buyNum;
    private String payChannel;
    // 金额, 单位分
    private int amount;
    private String orderNo;

    public ChannelPayResult(int buyNum, String payChannel, int amount, String orderNo) {
        this.buyNum = buyNum;
        this.payChannel = payChannel;
        this.amount = amount;
        this.orderNo = orderNo;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "ChannelPayResult{buyNum=" + buyNum + ", payChannel='" + payChannel
                + "', amount=" + amount + ", orderNo='" + orderNo + "'}";
    }
}
