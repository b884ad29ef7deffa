package com.bykv.vk.openvk.preload.a;

import com.google.gson.JsonPrimitive;

/**
 * Stand-in for an outside library's JSON primitive (the library is not here): a string, a number
 * or a boolean, converted by Gson's JsonPrimitive, so a number given as text converts too.
 */
public final class u38c8 {
    private final JsonPrimitive value;

    public u38c8(String value) {
        this.value = new JsonPrimitive(value);
    }

    public u38c8(Number value) {
        this.value = new JsonPrimitive(value);
    }

    public u38c8(Boolean value) {
        this.value = new JsonPrimitive(value);
    }

    public boolean 㬦() {
        return value.isString();
    }

    public boolean ന() {
        return value.isBoolean();
    }

    public boolean ބ() {
        return value.isNumber();
    }

    public String Ꮅ() {
        return value.getAsString();
    }

    public boolean 㷉() {
        return value.getAsBoolean();
    }

    public double 㝜() {
        return value.getAsDouble();
    }

    public long ע() {
        return value.getAsLong();
    }

    public int จ() {
        return value.getAsInt();
    }
}
