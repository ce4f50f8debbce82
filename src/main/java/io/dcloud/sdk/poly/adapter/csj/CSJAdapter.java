package io.dcloud.sdk.poly.adapter.csj;

/**
 * The CSJ adapter. The core finds it by name for the provider types "csj" and "gm".
 */
public class CSJAdapter extends BaseAdAdapter {
}
