package com.evmero.protocol.listener.base;

/**
 * Told the HTTP code of an SDK-usage report and the info string that was sent.
 */
public interface IUpdateSdkResponse {
    void response(int code, String info);
}
