// Stand-in for the host runtime: a manager that takes events.
package io.dcloud.common.DHInterface;

/**
 * A manager of the host that takes events.
 */
public interface IMgr {
    enum MgrType { FeatureMgr }

    Object processEvent(MgrType type, int event, Object args);
}
