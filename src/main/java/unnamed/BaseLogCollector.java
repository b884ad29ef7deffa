/*
 * collect and collectForLoader each build one line and hand it to append, which writes it under a
 * lock and reports the file name to the callback only when the write succeeded.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * What the six collectors do alike: each appends its lines to "name.log" in the app's private
 * files.
 */
abstract class BaseLogCollector implements LogCollector {
    private final String name;

    BaseLogCollector(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void collect(Callback callback) {
        // The line is "start " followed by the current time in epoch milliseconds.
        append(callback, "start " + System.currentTimeMillis());
    }

    @Override
    public void collectForLoader(AdLoader loader, Callback callback) {
        append(callback, "loader " + loader);
    }

    private void append(Callback callback, String line) {
        String fileName = name + ".log";
        // Locking on this keeps lines written from two threads through the same collector from
        // interleaving.
        synchronized (this) {
            // Needs AppContextHolder.init to have run first; before that getContext returns null.
            File file = new File(AppContextHolder.getInstance().getContext().getFilesDir(), fileName);
            try (Writer writer = new FileWriter(file, true)) {
                writer.write(line + "\n");
            } catch (IOException e) {
                e.printStackTrace();
                // On failure the callback is never called.
                return;
            }
        }
        callback.onCollected(fileName);
    }
}
