package org.egret.egretframeworknative.engine;

/**
 * js/java交互接口
 * 
 */
public interface ExternalInterfaceProvider {
}
