package com.galsaza.model;

/**
 * A speaker on the network and what it reports.
 */
public class DeviceItem {
    public DeviceInfoExt deviceInfoExt = new DeviceInfoExt();
}
