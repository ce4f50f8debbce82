// Stand-in for the host runtime: facts about the running host.
package io.dcloud.common.util;

/**
 * Facts about the running host, set by the host at start-up.
 */
public class BaseInfo {
    /** "|"-separated channel; its third field is the ad id. */
    public static String sChannel = "";
    public static String sDefaultBootApp = "";
}
