package org.egret.egretframeworknative.engine;

/**
 * 引擎实例对象
 * 
 */
public interface EngineInstance {
}
