package com.talbenex.poetry.model.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

    /**
     * 序列化版本ID,请勿删除
     * */
    public static final int classVersion = 1;

    //后台返回的Id
    public String id;

    //后台返回的用户账号
    public String name;

    //后台返回的用户昵称
    public String nickName;

    //sessionID
    public String sessionId;

    //金币数
    public String goldCoins;

    //商城引导信息
    public String shopMessage;

    //头像图片
    public String headPicUrl;

    //头像背景图片
    public String headBackgroundPicUrl;

    //组队状态
    public String teamId;

    //组队排名情况
    public String teamRank;
}
