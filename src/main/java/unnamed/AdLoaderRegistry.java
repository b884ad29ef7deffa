/*
 * A singleton that hands work to a fixed list of six LogCollector instances. init and loadAll each
 * submit one TaskExecutor task per collector. Each collector's callback passes the collector's
 * name and the log file name it produced to DeviceActivateManager.reportLog. The list is filled
 * once in the private constructor and only iterated after that.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.deviceActivate.DeviceActivateManager;

import java.util.ArrayList;
import java.util.List;

public class AdLoaderRegistry implements AdLoaderObserver {

    /**
     * Filled only in the constructor. Iteration order follows the order of the adds there.
     */
    private final List<LogCollector> items = new ArrayList<>();

    @Override
    public void init() {
        for (final LogCollector item : items) {
            // Each collector is handed to TaskExecutor separately, so init returns without waiting
            // for any of them to report.
            TaskExecutor.execute(() -> this.initItem(item));
        }
    }

    @Override
    public void loadAll(final AdLoader loader) {
        // A null loader skips every collector, so no task is queued.
        if (loader == null) return;

        for (final LogCollector item : items) {
            TaskExecutor.execute(() -> this.loadItem(item, loader));
        }
    }

    private void loadItem(final LogCollector item, AdLoader loader) {


        item.collectForLoader(loader, new LogCollector.Callback() {
            @Override
            public void onCollected(String logFileName) {
                DeviceActivateManager.getInstance().reportLog(item.getName(), logFileName);
            }
        });
    }

    private void initItem(final LogCollector item) {
        item.collect(new LogCollector.Callback() {
            @Override
            public void onCollected(String logFileName) {
                DeviceActivateManager.getInstance().reportLog(item.getName(), logFileName);
            }
        });
    }

    public static AdLoaderRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AdLoaderRegistry() {
        // PrimaryLogCollector comes from its own getInstance, while the other five are created
        // here, once for this single registry.
        items.add(PrimaryLogCollector.getInstance());
        items.add(new SecondLogCollector());
        items.add(new ThirdLogCollector());
        items.add(new FourthLogCollector());
        items.add(new FifthLogCollector());
        items.add(new SixthLogCollector());
    }

    /**
     * The holder class delays creating the registry, and with it its collectors, until getInstance
     * is first called. Class initialization then runs the constructor only once.
     */
    private static class InstanceHolder {
        private final static AdLoaderRegistry INSTANCE = new AdLoaderRegistry();
    }
}
