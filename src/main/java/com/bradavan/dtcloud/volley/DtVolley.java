/*
 * Lazily creates one started RequestQueue that every caller of getInstance shares, so all requests
 * go through the same dispatcher threads.
 */
package com.bradavan.dtcloud.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The SDK's one request queue, started on first use, over HttpURLConnection and without a cache
 * (its requests are calls, never cached); answers are delivered on the main thread.
 */
public class DtVolley {

    private static DtVolley instance;

    private final RequestQueue requestQueue;

    private DtVolley() {
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // start launches the network dispatcher threads; requests added to a queue that was never
        // started would wait and never run.
        requestQueue.start();
    }

    /**
     * Synchronized so that two threads calling at once cannot each build and start a queue.
     */
    public static synchronized DtVolley getInstance() {
        if (instance == null) {
            instance = new DtVolley();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
