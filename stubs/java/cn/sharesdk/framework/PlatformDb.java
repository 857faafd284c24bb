/*
 * Stand-in for the sharing and sign-in SDK's PlatformDb: the account a platform signed in with.
 * There is no sign-in service here; it holds an account only when a test's own call puts one in.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void putAccount(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    boolean hasAccount() {
        return userId != null;
    }
}
