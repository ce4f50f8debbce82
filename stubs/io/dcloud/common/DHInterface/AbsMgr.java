// Stand-in for the host runtime: the base of its managers.
package io.dcloud.common.DHInterface;

/**
 * The base of the host's managers.
 */
public abstract class AbsMgr implements IMgr {
    @Override
    public abstract Object processEvent(MgrType type, int event, Object args);
}
