package com.bytedance.unbridge;

/**
 * <p>
 * 注册自己的一些原生能力，方法以 {@code UNBridgeMethod} 注解标记，
 * 通过 {@link UNBridge#registerModule(IBridgeModule)} 注册。
 */
public interface IBridgeModule {


}
