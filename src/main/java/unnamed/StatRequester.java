package unnamed;

import org.json.JSONArray;

/**
 * The caller's uploader of stat records.
 */
public interface StatRequester {
    /**
     * @return whether the batch was uploaded
     */
    boolean upload(JSONArray records);
}
