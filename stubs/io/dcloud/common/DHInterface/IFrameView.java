// Stand-in for the host runtime: the frame that holds a web view.
package io.dcloud.common.DHInterface;

/**
 * The frame that holds a web view.
 */
public interface IFrameView {
    AbsMgr obtainWindowMgr();
}
