/*
 * Strategy type with no methods; two classes implement it.
 */
package unnamed;

public interface CacheStrategy {
}
