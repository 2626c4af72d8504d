package com.example.dzh.smalltown.model.net.callback;

/**
 * Result of one HttpFactory request, on the main thread: exactly one of onSuccess (a 2xx reply
 * parsed into T, whatever its code), onError (another HTTP status or an unparsable body) and
 * onFail (no reply).
 */
public abstract class NetWorkCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(int errorCode, String errorMsg);

    /**
     * netOff is the IOException's message and can be null; errorCode in onError is the HTTP
     * status.
     */
    public abstract void onFail(String netOff);
}
