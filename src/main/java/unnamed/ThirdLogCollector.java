/*
 * Passes the fixed name "third" to BaseLogCollector's constructor and adds nothing else.
 */
package unnamed;

public class ThirdLogCollector extends BaseLogCollector {
    public ThirdLogCollector() {
        super("third");
    }
}
