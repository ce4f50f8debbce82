/*
 * Maps the core's error codes to short messages. AOLLoadFlow uses -5002 and -5005, CSJContentPage
 * uses -5008, and any code not listed gives an empty string.
 */
package io.dcloud.sdk.core.util;

/**
 * Short messages of the core's error codes.
 */
public class AOLErrorUtil {
    public static String getErrorMsg(int code) {
        switch (code) {
            case -5002:
                return "no ad provider is configured for this adpid";
            case -5005:
                return "no provider filled the ad";
            case -5008:
                return "the ad is not loaded or no longer valid";
            case -5014:
                return "no activity or container to show the ad in";
            case -5100:
                return "the ad failed to show";
            case 200000:
                return "the provider returned no ad";
            default:
                return "";
        }
    }
}
