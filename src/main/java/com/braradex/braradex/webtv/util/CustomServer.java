package com.braradex.braradex.webtv.util;

/**
 * The address of the TV service's server. The system property "braradex.server" sets it; the
 * default is this machine.
 */
public class CustomServer {
    public static String currentServer = System.getProperty("braradex.server", "http://127.0.0.1:8080");
}
