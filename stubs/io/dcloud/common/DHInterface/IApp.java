// Stand-in for the host runtime: the running app.
package io.dcloud.common.DHInterface;

/**
 * The running app; the project only passes it on.
 */
public interface IApp {
}
