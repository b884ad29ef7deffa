/*
 * Gives BaseLogCollector the name "fifth" and adds nothing else.
 */
package unnamed;

public class FifthLogCollector extends BaseLogCollector {
    public FifthLogCollector() {
        super("fifth");
    }
}
