/*
 * Immutable account record of login type, username and nickname. UserManager stores it as three
 * strings and rebuilds it from them.
 */
package com.drabelix.card.diy.loginAndVip.model;

public final class User {
    private final String loginType;
    private final String username;
    /**
     * RegisterActivity fills this with the same account text as the username.
     */
    private final String nickName;

    /** Login type "1" is an account with a password. */
    public User(String loginType, String username, String nickName) {
        this.loginType = loginType;
        this.username = username;
        this.nickName = nickName;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }
}
