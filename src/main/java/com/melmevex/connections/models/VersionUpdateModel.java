package com.melmevex.connections.models;

/**
 * One entry of the version check reply: the latest version, 0/1/2 for none/optional/forced, and
 * the message to show.
 */
public class VersionUpdateModel {

    private int versionCode;
    private int updateStatus;
    private String versionMessage;

    public int getVersionCode() {
        return versionCode;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public String getVersionMessage() {
        return versionMessage;
    }
}
