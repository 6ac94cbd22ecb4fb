/*
 * Single-method callback through which ChannelManager.Init hands its string result back; the tests
 * receive null.
 */
package com.ixtaren.eazychannellib;

/**
 * What ChannelManager.Init calls back; the game's scripts implement it.
 */
public interface ChannelManagerCallback {
    void onResult(String aResult);
}
