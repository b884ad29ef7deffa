/*
 * Fetches the ad plugin configuration with a GET request and keeps a copy of each successful
 * response. requestConfig stores the caller's listener, builds the URL from the API path plus a
 * host value, and registers this object as the success listener. onResponse first passes the
 * response to the stored listener, then saves its text through AdPluginConfigStore.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.xmiles.sceneadsdk.base.net.BaseNetRequest;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class AdPluginConfigRequest extends BaseNetRequest implements Response.Listener<JSONObject> {

    private final String tag = this.getClass().getSimpleName();

    public AdPluginConfigRequest(Context context) {
        super(context);
    }

    /**
     * Holds only the latest requestConfig caller. A second call before the first response arrives
     * replaces it, so the first caller is never notified.
     */
    private Response.Listener<JSONObject> listener;

    @Override
    public void onResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }

        // A null response leaves data empty, and the empty check below then skips saving.
        String data = "";
        if (response != null) {
            data = response.toString();
        }

        if (!TextUtils.isEmpty(data)) {
            AdPluginConfigStore.getInstance(mContext).saveConfig(data);
        }
    }

    public void requestConfig(int host, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this.listener = listener;
        String url = getUrl("/api/adPlugin/config");
        // The host is appended with '&' to whatever getUrl returns; for example, host 3 adds
        // "&host=3".
        url += "&host=" + host;

        try {

            requestBuilder()
                    .setUrl(url)
                    .setRequestData(new JSONObject())
                    .setSuccessListener(this)
                    .setFailListener(errorListener)
                    .setMethod(Request.Method.GET)
                    .build()
                    .request();

        } catch (Exception e) {
            // Errors from building or sending the request are only logged. errorListener is not
            // called for them.
            LogUtils.loge("xmscenesdk_plugin", e);
            e.printStackTrace();
        }
    }

    @Override
    protected String getFunName() {
        return "scenead_core_service";
    }
}
