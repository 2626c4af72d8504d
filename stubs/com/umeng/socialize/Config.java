/*
 * Stand-in for the share SDK's Config: its debug switch.
 */
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG;
}
