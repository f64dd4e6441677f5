/*
 * Integer error codes numbered upward from 100; callBackFailed sends whatever int it is given in
 * the code field.
 */
package com.bytedance.unbridge.model;

public class BridgeError {
        public static final int ERROR_UNSUPPORT = 100;           //不支持的命令字
        public static final int ERROR_NOT_SUPPORT_SYNC = 101;    //不支持同步的调用
        public static final int ERROR_LACK_PARAM = 102;          //缺少必要的参数
        public static final int ERROR_NOT_SUPPORT_ASYN = 103;    //不支持的异步调用

}
