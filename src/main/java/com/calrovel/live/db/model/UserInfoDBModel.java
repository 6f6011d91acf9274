package com.calrovel.live.db.model;

import java.io.Serializable;

/**
 * The signed-in user as the app keeps it: the session (uid, token) and the profile and wallet
 * values the screens show.
 */
public class UserInfoDBModel implements Serializable {
    public String uid;
    public String token;
    public String nickname;
    public String avatar;
    public String sign;
    public String sex;
    public String age;
    public String cellphone;
    public int level;
    public String exp;
    public String nextexp;
    public String vip_level;
    public String vipOnimg;
    public String honourOnimg;
    public String honourImg;
    public String adorable;
    public String guardName;
    public String coin;
    public String sliver;
    public String shell;
    public String ismanager;
}
