// Stand-in for the Weex SDK: a component's own measure.
package com.taobao.weex.layout;

/**
 * A component's own measure; measureInternal sets the fields.
 */
public abstract class ContentBoxMeasurement {
    public float mMeasureWidth;
    public float mMeasureHeight;
    public boolean mMeasureExactly;

    public abstract void measureInternal(float width, float height, int widthMeasureMode, int heightMeasureMode);

    public abstract void layoutBefore();

    public abstract void layoutAfter(float computedWidth, float computedHeight);
}
