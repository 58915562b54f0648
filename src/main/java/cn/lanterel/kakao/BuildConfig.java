package cn.lanterel.kakao;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String LIBRARY_PACKAGE_NAME = "cn.lanterel.kakao";
    public static final String BUILD_TYPE = "debug";
}
