package com.welvafen.base.entity;

/**
 * 服务器返回的统一结构
 */
public class HttpResult<T> {
    // "1" 表示成功
    public String is_success;
    // 错误码
    public int error_code;
    // 错误信息
    public String error_info;
    // 业务数据
    public T data;
}
