package com.welvafen.base.net;

/**
 * 网络请求配置
 */
public class HttpConfig {

  /**
   * 连接超时
   */
  public static final int HTTP_CONNECT_TIME_OUT = 10;
  /**
   * 阅读超时
   */
  public static final int HTTP_READ_TIME_OUT = 30;
  /**
   * 写入超时
   */
  public static final int HTTP_WRITE_TIME_OUT = 30;

}
