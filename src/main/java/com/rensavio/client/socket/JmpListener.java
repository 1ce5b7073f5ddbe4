/*
 * Callbacks for connection, login, logout, message and disconnect events; SocketThread implements
 * them as its own listener.
 */
package com.rensavio.client.socket;

public interface JmpListener {

    void onConnected();

    void onLoginSucceeded();

    void onLoginFailed();

    void onLogout();

    void onMessageReceived(JmpMessage msg);

    void onMessageSended(JmpMessage msg);

    //任何原因断开连接事件
    void onDisconnected();
}
