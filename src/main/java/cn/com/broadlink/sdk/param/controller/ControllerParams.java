package cn.com.broadlink.sdk.param.controller;

import java.util.HashMap;

/**
 * Named settings for init and for single device calls.
 */
public class ControllerParams extends HashMap<String, String> {
}
