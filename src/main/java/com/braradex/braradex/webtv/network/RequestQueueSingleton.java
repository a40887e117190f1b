/*
 * Lazily creates one Volley request queue for the whole process, built on the application context,
 * and adds requests to it.
 */
package com.braradex.braradex.webtv.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.braradex.braradex.webtv.BraradexApplication;

public class RequestQueueSingleton {
    private static RequestQueueSingleton instance;
    private final RequestQueue requestQueue;

    private RequestQueueSingleton() {
        requestQueue = Volley.newRequestQueue(BraradexApplication.get());
    }

    /**
     * synchronized keeps two threads from building two queues; the first call must come after the
     * application's onCreate.
     */
    public static synchronized RequestQueueSingleton getInstance() {
        if (instance == null) {
            instance = new RequestQueueSingleton();
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
