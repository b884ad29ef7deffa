/*
 * Picks a CacheStrategy by exact, case-sensitive name, and any other name gets
 * DefaultCacheStrategy. A null type throws NullPointerException from the string switch.
 */
package unnamed;

public class CacheFactory {

    public static CacheStrategy create(String type) {
        switch (type) {
            case "TongWan":
                return new ChannelCacheStrategy();
        
            default:
                return new DefaultCacheStrategy();
        }
    }
}
