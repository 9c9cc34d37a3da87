/*
 * Callback type that receives the single string argument a JS call passes by name.
 */
package org.egret.java.externalInterface;

/**
 * A Java function that JS can call by name through ExternalInterface.
 */
public interface IExternalInterface {
    public void call(String value);
}
