// Stand-in for NetEase NIM (IM cloud SDK, not served): a profile with the app's JSON extension.
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo extends UserInfo {
    private final String extension;

    public NimUserInfo(String account, String name, String avatar, String extension) {
        super(account, name, avatar);
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
