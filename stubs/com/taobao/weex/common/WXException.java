// Stand-in for the Weex SDK: its checked exception.
package com.taobao.weex.common;

/**
 * Thrown by the Weex registry.
 */
public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
