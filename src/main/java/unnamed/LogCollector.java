package unnamed;

import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * Writes a log file of its own and calls back with that file's name.
 */
public interface LogCollector {
    String getName();

    void collect(Callback callback);

    void collectForLoader(AdLoader loader, Callback callback);

    interface Callback {
        void onCollected(String logFileName);
    }
}
