package cn.com.broadlink.sdk.interfaces.controller;

public interface ProgressListener {
    /**
     * percent of a device setup done, 0 to 100.
     */
    void onProgress(int percent);
}
