/*
 * Takes stat records as a type plus JSON data, and offers flush.
 */
package unnamed;

import org.json.JSONObject;

public interface StatRecorder {
    void record(String type, JSONObject data);

    void flush();
}
