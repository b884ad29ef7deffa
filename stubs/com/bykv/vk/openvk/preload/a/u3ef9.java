package com.bykv.vk.openvk.preload.a;

/**
 * Stand-in for an outside library's JSON null (the library is not here).
 */
public final class u3ef9 {
    public static final u3ef9 INSTANCE = new u3ef9();

    private u3ef9() {
    }
}
