/*
 * Declares an annotation type whose only constant, SUCCESS, is 200.
 */
package com.seldevo.common.http.constant;

/**
 * 错误码
 */
public @interface Code {
    int SUCCESS = 200;
}
