/*
 * Callback that receives monitor events and statuses as a type, an event name and JSON data.
 */
package unnamed;

import org.json.JSONObject;

public interface MonitorListener {
    void monitorEvent(int type, String event, JSONObject data);

    void monitorStatus(int type, String event, JSONObject data);
}
