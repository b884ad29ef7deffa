/*
 * Implements CacheStrategy, which declares no methods, so the body is empty.
 */
package unnamed;

public class ChannelCacheStrategy implements CacheStrategy {
}
