/*
 * An init step plus a callback that receives an AdLoader.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;

public interface AdLoaderObserver {
    void init();

    void loadAll(AdLoader loader);
}
