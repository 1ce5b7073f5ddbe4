/*
 * Names of protocol operations; SocketThread compares a message's opeType against them with
 * equals.
 */
package com.rensavio.client.socket;

public class OpeTypes {
    public static String Connect = "Connect";
    public static String Login = "Login";
    public static String Logout = "Logout";
    public static String Send = "Send";
    public static String Arrived = "Arrived";
    public static String DisConnect = "DisConnect";
}
