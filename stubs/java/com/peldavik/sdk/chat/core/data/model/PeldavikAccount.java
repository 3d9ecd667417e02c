// Stand-in for the chat SDK's account model (written from the app's calls).
package com.peldavik.sdk.chat.core.data.model;

/**
 * The signed-in chat user, as returned by the chat server's login; the token authorises every
 * later chat API call.
 */
public class PeldavikAccount {
    private String email;
    private String username;
    private String avatar;
    private String token;

    public PeldavikAccount() {
    }

    public PeldavikAccount(String email, String username, String avatar, String token) {
        this.email = email;
        this.username = username;
        this.avatar = avatar;
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "PeldavikAccount{" + email + ", " + username + "}";
    }
}
