/*
 * Declares a keyed cache of CacheEntry records with get, put and clear operations. Each entry
 * carries a body, validators, headers and two timestamps that are compared against the current
 * wall-clock time.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface CacheStore {
    class CacheEntry {

        public byte[] data;


        public String etag;


        public long serverDate;


        public long lastModified;


        public long expireTime;


        public long refreshTime;


        public int statusCode;


        public Map<String, String> responseHeaders = Collections.emptyMap();


        public List<com.bytedance.sdk.component.adnet.core.ub8a> networkHeaders;


        /**
         * Both checks use a strict less-than against System.currentTimeMillis, so an entry whose
         * time equals now still counts as fresh.
         */
        public boolean isExpired() {
            return this.expireTime < System.currentTimeMillis();
        }


        public boolean isRefreshNeeded() {
            return this.refreshTime < System.currentTimeMillis();
        }

    }


    abstract CacheEntry getEntry(String key);


    abstract void putEntry(String key, CacheEntry entry);


    abstract void clear();
}
