/*
 * Implements CacheStrategy, which declares no methods, so the body is empty.
 */
package unnamed;

public class DefaultCacheStrategy implements CacheStrategy {
}
