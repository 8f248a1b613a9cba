/*
 * Holds an image cache size of 10 * 1024 * 1024 = 10,485,760 and two distinct load-state codes.
 */
package com.talbenex.poetry.config;

/**
 * 网络图片加载的控制信息
 */
public class NetPicLoadConfig {
    public static final int NET_PIC_CACHE_DIR_SIZE = 10 * 1024 * 1024;

    public static final int NET_PIC_LOADDING = 0;

    public static final int NET_PIC_LOAD_FAILED = 1;
}
