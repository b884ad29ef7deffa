package com.bykv.vk.openvk.preload.a;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for an outside library's JSON object (the library is not here): named members in
 * the order they were added.
 */
public final class u13e7 {
    private final Map<String, Object> members = new LinkedHashMap<>();

    public void add(String name, Object value) {
        members.put(name, value);
    }

    public Set<Map.Entry<String, Object>> ന() {
        return members.entrySet();
    }
}
