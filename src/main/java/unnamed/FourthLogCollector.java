/*
 * Gives BaseLogCollector the name "fourth" and adds nothing else.
 */
package unnamed;

public class FourthLogCollector extends BaseLogCollector {
    public FourthLogCollector() {
        super("fourth");
    }
}
