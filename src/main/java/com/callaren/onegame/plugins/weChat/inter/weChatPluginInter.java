/*
 * Contract with one no-argument method that an implementer runs to send a login request.
 */
package com.callaren.onegame.plugins.weChat.inter;

public interface weChatPluginInter {
    void sendLoginReq();
}
