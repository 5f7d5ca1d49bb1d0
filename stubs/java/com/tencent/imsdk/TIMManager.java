package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK's entry point (the SDK's native code cannot load on a JVM).
 * Login state, listeners and messages live in the in-process hub {@link ImHub}.
 */
public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in user id, or "" when nobody is logged in. */
    public String getLoginUser() {
        return ImHub.loginUser();
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            ImHub.fail(callBack, 6017, "invalid parameters: identifier and userSig are required");
            return;
        }
        ImHub.login(identifier);
        ImHub.succeed(callBack);
    }

    public void logout(TIMCallBack callBack) {
        ImHub.login("");
        ImHub.succeed(callBack);
    }

    public void addMessageListener(TIMMessageListener listener) {
        ImHub.addListener(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        ImHub.removeListener(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }
}
