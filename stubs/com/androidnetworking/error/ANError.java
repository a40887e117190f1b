// Stand-in for the Fast Android Networking library (see AndroidNetworking).
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(Throwable cause) {
        super(cause);
    }
}
