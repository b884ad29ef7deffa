/*
 * Each request is built as a Volley JsonObjectRequest from RequestBuilder's fields;
 * NetRequest.request() adds it to one static queue, which is created and started on first use with
 * a disk cache in a "volley" folder under the app cache directory.
 */
package com.xmiles.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;

import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's network base (the SDK is not rebuilt here): it hands each request to
 * Volley. The server address is the system property "sceneadsdk.server", for example
 * "http://localhost:8080".
 */
public abstract class BaseNetRequest {
    private static RequestQueue requestQueue;

    protected Context mContext;

    public BaseNetRequest(Context context) {
        mContext = context;
    }

    protected abstract String getFunName();

    /**
     * The server address, the function name and the path, with the common parameters as the
     * query.
     */
    protected String getUrl(String path) {
        // If the sceneadsdk.server property is unset, string concatenation makes the URL begin
        // with "null".
        return System.getProperty("sceneadsdk.server") + "/" + getFunName() + path + "?pkg=" + mContext.getPackageName();
    }

    protected RequestBuilder requestBuilder() {
        return new RequestBuilder(mContext);
    }

    private static synchronized RequestQueue queue(Context context) {
        if (requestQueue == null) {
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public static class RequestBuilder {
        private final Context context;
        private String url;
        private JSONObject requestData;
        private Response.Listener<JSONObject> successListener;
        private Response.ErrorListener failListener;
        private int method;

        RequestBuilder(Context context) {
            this.context = context;
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder setRequestData(JSONObject requestData) {
            this.requestData = requestData;
            return this;
        }

        public RequestBuilder setSuccessListener(Response.Listener<JSONObject> successListener) {
            this.successListener = successListener;
            return this;
        }

        public RequestBuilder setFailListener(Response.ErrorListener failListener) {
            this.failListener = failListener;
            return this;
        }

        public RequestBuilder setMethod(int method) {
            this.method = method;
            return this;
        }

        public NetRequest build() {
            return new NetRequest(context, new JsonObjectRequest(method, url, requestData, successListener, failListener));
        }
    }

    public static class NetRequest {
        private final Context context;
        private final JsonObjectRequest request;

        NetRequest(Context context, JsonObjectRequest request) {
            this.context = context;
            this.request = request;
        }

        /**
         * Puts the request on the one shared Volley queue.
         */
        public void request() {
            queue(context).add(request);
        }
    }
}
