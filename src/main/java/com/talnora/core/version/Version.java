/*
 * Holds the SDK's version string as one public constant.
 */
package com.talnora.core.version;

/**
 * SDK版本号
 */
public class Version {
    public static final String VERSION = "5.8.17";
}
