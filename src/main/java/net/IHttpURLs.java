package net;

/**
 * Callbacks of OkHttpCommon_impl: despatch(datas) with the parsed data, despatch(total, percent)
 * with the progress of an upload, handleErrorInfo(msg) with the error text.
 */
public interface IHttpURLs {

    public abstract void despatch(Object datas);

    public abstract void despatch(Object datas, Object numProcess);

    public abstract void handleErrorInfo(String msg);

}
