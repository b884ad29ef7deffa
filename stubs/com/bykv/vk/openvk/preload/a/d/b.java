package com.bykv.vk.openvk.preload.a.d;

/**
 * Stand-in for an outside library's JSON token kinds (the library is not here).
 */
public enum b {
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,
    NUMBER,
    BOOLEAN,
    NULL,
    END_DOCUMENT
}
