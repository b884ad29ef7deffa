package com.bykv.vk.openvk.preload.a;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for an outside library's JSON array (the library is not here).
 */
public final class u423d implements Iterable<Object> {
    private final List<Object> elements = new ArrayList<>();

    public void add(Object element) {
        elements.add(element);
    }

    @Override
    public Iterator<Object> iterator() {
        return elements.iterator();
    }
}
