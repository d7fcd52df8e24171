package com.talletra.sdk.user.bean;

/**
 * 提交给渠道的角色数据, 游戏目前不填任何字段
 */
public class ChannelSubmitParams {
}
