package cn.com.broadlink.sdk;

/**
 * The endpoint type rules. Types 1 (Wi-Fi device), 2 (device behind a gateway) and 10 (virtual
 * device, such as a remote learned on a device, kept in the endpoint's context) stand for
 * devices; other types, such as scenes and groups, do not.
 */
public final class EndpointTypes {
    /**
     * Whether an endpoint of this type stands for a device.
     */
    public static boolean isDevice(int type) {
        return type == 1 || type == 2 || type == 10;
    }

    /**
     * Whether an endpoint of this type is virtual: a device without a module of its own.
     */
    public static boolean isVirtual(int type) {
        return type == 10;
    }
}
