/*
 * Holds one Volley RequestQueue and ImageLoader for the whole process, both created on the first
 * call to init. Subclasses use its helpers to tag and enqueue requests and to cancel them by tag
 * or all at once. Both fields are static, so every instance and subclass shares them. init must
 * run before addToRequestQueue or cancelAllRequest is used.
 */
package com.vn.veldeto.data;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class BaseWS {

    private static final String TAG = "MobiOn";

    private static BaseWS instance;
    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;

    /**
     * Creates the instance lazily on the first call and returns the same one afterwards.
     */
    public static BaseWS getInstance(){
        if(instance == null){
            instance = new BaseWS();
        }

        return instance;
    }

    protected void init(Context context) {
        // These null checks stop a later init, with another Context, from replacing the existing
        // queue or cache.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(mRequestQueue, new LruBitmapCache());
        }
    }

    protected <T> void addToRequestQueue(Request<T> request){
        request.setTag(TAG);
        mRequestQueue.add(request);
    }

    protected <T> void addToRequestQueue(Request<T> request, String tag) {
        // A null or empty tag falls back to TAG, so such requests are cancelled together with
        // those from the one-argument overload.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        mRequestQueue.add(request);
    }

    protected void cancelRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    protected void cancelAllRequest(){
        // The filter accepts every request, so all pending requests are cancelled whatever their
        // tag.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
