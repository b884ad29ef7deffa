package com.xmiles.sceneadsdk.adcore.ad.loader;

/**
 * Stand-in for the ad SDK's ad loader (the SDK is not rebuilt here): a plain class.
 */
public class AdLoader {
}
