/*
 * Stand-in for the ad source types of the com.yao.guang ad SDK (not served by any registry).
 */
package com.yao.guang.adcore.global;

public enum AdSourceType {
    SPLASH,
    FULL_VIDEO
}
