/*
 * Gives BaseLogCollector the name "sixth" and adds nothing else.
 */
package unnamed;

public class SixthLogCollector extends BaseLogCollector {
    public SixthLogCollector() {
        super("sixth");
    }
}
