package com.galmeto.base.constants;

/**
 * The states of a user's real-name check: the value the server sends and the text shown.
 */
public enum AuthType {
    NotSubmit(0, "未认证"), Auditing(1, "审核中"), OK(2, "已认证"), NotPass(3, "未通过");

    private final int type;
    private final String value;

    AuthType(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
