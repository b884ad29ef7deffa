/*
 * Holds route path strings for two provider services, push and mall.
 */
package unnamed;

public interface ProviderPaths {

    //推送
    String PUSH_PROVIDER_SERVICE = "/bbz_push/provider/PushProviderService";
    //商城
    String MALL_PROVIDER_SERVICE = "/fake_mall/provider/mallProviderService";

}
