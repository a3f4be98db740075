/*
 * Declares an empty public class that holds no state and defines no behaviour.
 */
package com.cyrerex.supr.ui.core;

public class UpYunCore {
}
