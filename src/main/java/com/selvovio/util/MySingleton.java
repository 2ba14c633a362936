package com.selvovio.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the app. It keeps the application context, so no activity
 * is leaked.
 */
public class MySingleton {

    private static MySingleton mInstance;
    private Context mContext;
    private RequestQueue mRequestQueue;

    private MySingleton(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }
}
