package com.cyrerex.supr.utils;

/**
 * The name some screens use for DensityUtil.
 */
public class DisplayUtils extends DensityUtil {
}
