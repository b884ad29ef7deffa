package com.bytedance.sdk.component.adnet.core;

/**
 * Stand-in for an outside network SDK's response header type (the SDK is not rebuilt here): a
 * plain class.
 */
public class ub8a {
}
