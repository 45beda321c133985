package com.evmero.protocol.model.enums;

/**
 * Whether a device has a feature and, where it can be switched, whether it is on.
 */
public enum EFunctionStatus {
    SUPPORT,
    SUPPORT_OPEN,
    SUPPORT_CLOSE,
    UNSUPPORT
}
