/*
 * Single shared collector named "primary"; since the constructor is private, getInstance is the
 * only way to obtain it.
 */
package unnamed;

public class PrimaryLogCollector extends BaseLogCollector {
    private static final PrimaryLogCollector INSTANCE = new PrimaryLogCollector();

    private PrimaryLogCollector() {
        super("primary");
    }

    public static PrimaryLogCollector getInstance() {
        return INSTANCE;
    }
}
