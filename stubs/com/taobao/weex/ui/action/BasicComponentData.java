// Stand-in for the Weex SDK: what a component is created from.
package com.taobao.weex.ui.action;

/**
 * The ref, tag and parent ref a component is created from.
 */
public class BasicComponentData {
    public final String mRef;
    public final String mComponentType;
    public final String mParentRef;

    public BasicComponentData(String ref, String type, String parentRef) {
        mRef = ref;
        mComponentType = type;
        mParentRef = parentRef;
    }
}
