/*
 * Gives BaseLogCollector the name "second" and adds nothing else.
 */
package unnamed;

public class SecondLogCollector extends BaseLogCollector {
    public SecondLogCollector() {
        super("second");
    }
}
