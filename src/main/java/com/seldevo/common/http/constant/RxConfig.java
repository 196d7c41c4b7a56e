package com.seldevo.common.http.constant;

/**
 * 配置
 */
public class RxConfig {
    /**
     * 默认超时时间，单位s
     */
    public final static int DEFAULT_TIME = 15;
    /**
     * 根路由地址(包括服务地址)
     */
    public final static String BASE_URL = "http://192.168.1.1:8080/";
}
