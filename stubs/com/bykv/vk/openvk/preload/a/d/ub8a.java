package com.bykv.vk.openvk.preload.a.d;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

/**
 * Stand-in for an outside library's JSON reader base (the library is not here): it reads JSON
 * text through Gson's JsonReader under the names that its subclasses override.
 */
public class ub8a extends JsonReader {

    public ub8a(Reader in) {
        super(in);
    }

    public void ஊ() throws IOException {
        beginArray();
    }

    public void Ꮷ() throws IOException {
        endArray();
    }

    public void 䋱() throws IOException {
        beginObject();
    }

    public void ന() throws IOException {
        endObject();
    }

    public boolean e() throws IOException {
        return hasNext();
    }

    public b ބ() throws IOException {
        return b.valueOf(peek().name());
    }

    public String 㬦() throws IOException {
        return nextName();
    }

    public String h() throws IOException {
        return nextString();
    }

    public boolean 㜯() throws IOException {
        return nextBoolean();
    }

    public void ᰓ() throws IOException {
        nextNull();
    }

    public double 㐻() throws IOException {
        return nextDouble();
    }

    public long ⵗ() throws IOException {
        return nextLong();
    }

    public int ⷓ() throws IOException {
        return nextInt();
    }

    public void ଝ() throws IOException {
        skipValue();
    }

    public String p() {
        return getPath();
    }

    /** The lenient flag. */
    public final boolean 㸇() {
        return isLenient();
    }
}
