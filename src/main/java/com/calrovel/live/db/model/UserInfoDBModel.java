package com.calrovel.live.db.model;

import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.model.LoginModel;

import java.io.Serializable;

/**
 * The signed-in user as the app keeps it (one row of the local store, one column per field): the
 * session (uid, token, IM sig) and the profile and wallet values the screens show.
 */
public class UserInfoDBModel implements Serializable {
    public String uid;
    public String token;
    public String sig;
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
    public boolean ismanager;
    public boolean auth;

    /** Stores the user a login answered with as the signed-in user. */
    public void SaveUserInfo(LoginModel login) {
        uid = login.getUid();
        token = login.getToken();
        sig = login.getSig();
        nickname = login.getNickname();
        avatar = login.getAvatar();
        sex = login.getSex();
        level = login.getLevel();
        coin = login.getCoin();
        cellphone = login.getCellphone();
        ismanager = login.getIsmanager();
        sign = login.getSign();
        age = login.getAge();
        exp = login.getExp();
        nextexp = login.getNextexp();
        shell = login.getShell();
        CacheDataManager.getInstance().save(this);
    }
}
