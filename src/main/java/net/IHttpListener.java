/*
 * Callback pair: decode takes a result string, handleError an error string.
 */
package net;

public interface IHttpListener {

    public abstract void decode(String result);

    public abstract void handleError(String result);

}
