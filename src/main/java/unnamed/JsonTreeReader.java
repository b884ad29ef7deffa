/*
 * Walks an in-memory tree of u13e7, u423d, u38c8 and u3ef9 values through its superclass's
 * streaming-reader methods, with no character input. One stack holds the values being read: each
 * container sits directly below an Iterator over its contents. ބ() inspects the top of the stack
 * to report the next token, and pushes an array element when one is reached. pathIndices and
 * pathNames run parallel to the stack so that p() can render the current location. Each value read
 * advances the count of its enclosing iterator.
 */
package unnamed;

import com.bykv.vk.openvk.preload.a.d.b;
import com.bykv.vk.openvk.preload.a.u13e7;
import com.bykv.vk.openvk.preload.a.u38c8;
import com.bykv.vk.openvk.preload.a.u3ef9;
import com.bykv.vk.openvk.preload.a.u423d;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class JsonTreeReader extends com.bykv.vk.openvk.preload.a.d.ub8a {

    /**
     * Exists only to satisfy the superclass constructor. Any read or close on it throws
     * AssertionError, so all input has to come from the stack.
     */
    private static final Reader EMPTY_READER = new Reader() {
        @Override
        public int read(char[] buffer, int offset, int count) {
            throw new AssertionError();
        }

        @Override
        public void close() {
            throw new AssertionError();
        }
    };

    /**
     * close leaves this alone on the stack, so later ބ() calls throw "JsonReader is closed"
     * instead of reading the released tree.
     */
    private static final Object SENTINEL = new Object();

    /**
     * A container at stack[i] has its iterator at stack[i+1] once it has been begun. A value
     * pushed by 㬦() or ބ() sits above that iterator until it is consumed.
     */
    private Object[] stack;
    private int stackSize;
    private String[] pathNames;
    /**
     * Both arrays grow together with stack, so one depth indexes all three. pathIndices counts
     * values already consumed at an iterator's level, and pathNames holds the last name read
     * there.
     */
    private int[] pathIndices;

    public JsonTreeReader(Object element) {
        super(EMPTY_READER);
        // Capacity starts at 32 and doubles in push when full; for example, the 33rd push copies
        // all three arrays to length 64.
        stack = new Object[32];
        pathNames = new String[32];
        pathIndices = new int[32];
        push(element);
    }

    /**
     * 将一个值压入堆栈顶部，供后续读取方法返回。
     */
    private void push(Object newTop) {
        if (stackSize == stack.length) {
            int newLength = stackSize * 2;
            stack = Arrays.copyOf(stack, newLength);
            pathIndices = Arrays.copyOf(pathIndices, newLength);
            pathNames = Arrays.copyOf(pathNames, newLength);
        }
        stack[stackSize++] = newTop;
    }

    /**
     * 返回并删除堆栈顶部的值。
     */
    private Object pop() {
        Object result = stack[--stackSize];
        stack[stackSize] = null;
        return result;
    }

    /**
     * 返回堆栈顶部的值。
     */
    private Object peekStack() {
        return stack[stackSize - 1];
    }

    private void expect(b expected) throws IOException {
        if (ބ() != expected) {
            throw new IllegalStateException("Expected " + expected + " but was " + ބ() + locationSuffix());
        }
    }

    @Override
    public void ஊ() throws IOException {
        // The array stays on the stack under its iterator. The iterator's index slot is reset to 0
        // because push does not clear slots left over from an earlier value at the same depth.
        expect(b.BEGIN_ARRAY);
        Iterator<?> iterator = ((u423d) peekStack()).iterator();
        push(iterator);
        pathIndices[stackSize - 1] = 0;
    }

    @Override
    public void Ꮷ() throws IOException {
        expect(b.END_ARRAY);
        // The two pops remove the exhausted iterator and then the array itself. The parent's count
        // then grows, since the whole array was one value.
        pop();
        pop();
        int stackPos = stackSize - 1;
        if (stackPos >= 0) {
            pathIndices[stackPos]++;
        }
    }

    @Override
    public void 䋱() throws IOException {
        expect(b.BEGIN_OBJECT);
        // Iterates the result of ന() on the u13e7. 㬦() later casts each element to Map.Entry.
        Iterator<?> iterator = ((u13e7) peekStack()).ന().iterator();
        push(iterator);
    }

    @Override
    public void ന() throws IOException {
        expect(b.END_OBJECT);
        pop();
        pop();
        int stackPos = stackSize - 1;
        if (stackPos >= 0) {
            pathIndices[stackPos]++;
        }
    }

    @Override
    public boolean e() throws IOException {
        // True unless the next token closes the current container. At top level END_DOCUMENT also
        // returns true, because only the two END tokens are excluded.
        b token = ބ();
        return token != b.END_OBJECT && token != b.END_ARRAY;
    }

    @Override
    public b ބ() throws IOException {
        // An empty stack means every value, including the root, has been consumed.
        if (stackSize == 0) {
            return b.END_DOCUMENT;
        }

        Object o = peekStack();
        if (o instanceof Iterator) {
            // An iterator on top always has its container directly below it, and that container
            // decides whether names are reported.
            boolean isObject = stack[stackSize - 2] instanceof u13e7;
            Iterator<?> iterator = (Iterator<?>) o;
            if (iterator.hasNext()) {
                if (isObject) {
                    return b.NAME;
                } else {
                    // Array elements are pushed while peeking, so the recursive call describes the
                    // element itself. Repeated ބ() calls stay stable because the element now sits
                    // above the iterator. Object entries are not pushed here, because 㬦() must
                    // read their name first.
                    push(iterator.next());
                    return ބ();
                }
            } else {
                return isObject ? b.END_OBJECT : b.END_ARRAY;
            }
        } else if (o instanceof u13e7) {
            return b.BEGIN_OBJECT;
        } else if (o instanceof u423d) {
            return b.BEGIN_ARRAY;
        } else if (o instanceof u38c8) {
            // The order of the checks decides the token: 㬦() is tested before ന() and ބ(), and if
            // none is true the result is AssertionError.
            u38c8 primitive = (u38c8) o;
            if (primitive.㬦()) {
                return b.STRING;
            } else if (primitive.ന()) {
                return b.BOOLEAN;
            } else if (primitive.ބ()) {
                return b.NUMBER;
            }
            throw new AssertionError();
        } else if (o instanceof u3ef9) {
            return b.NULL;
        } else if (o == SENTINEL) {
            throw new IllegalStateException("JsonReader is closed");
        }
        throw new AssertionError();
    }

    /**
     * Appended to error messages so they show where reading stopped, using the path built by p().
     */
    private String locationSuffix() {
        return " at path " + p();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    @Override
    public String 㬦() throws IOException {
        // Consumes the next entry. Its key becomes the path name at the iterator's level, and its
        // value is pushed so that the following read returns it.
        expect(b.NAME);
        Iterator<?> i = (Iterator<?>) peekStack();
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) i.next();
        String result = (String) entry.getKey();
        pathNames[stackSize - 1] = result;
        push(entry.getValue());
        return result;
    }

    @Override
    public String h() throws IOException {
        b token = ބ();
        if (token != b.STRING && token != b.NUMBER) {
            throw new IllegalStateException(
                    "Expected " + b.STRING + " but was " + token + locationSuffix());
        }
        // NUMBER is accepted as well as STRING. In both cases the u38c8 is popped and its Ꮅ()
        // result is returned.
        String result = ((u38c8) pop()).Ꮅ();
        int lastInStack = stackSize - 1;
        // Consuming a value advances the enclosing iterator's count so that p() points at the next
        // index. When the root value itself is read, the stack is empty after the pop and nothing
        // is counted.
        if (lastInStack >= 0) {
            pathIndices[lastInStack]++;
        }
        return result;
    }

    @Override
    public boolean 㜯() throws IOException {
        expect(b.BOOLEAN);
        boolean result = ((u38c8) pop()).㷉();
        int lastInStack = stackSize - 1;
        if (lastInStack >= 0) {
            pathIndices[lastInStack]++;
        }
        return result;
    }

    @Override
    public void ᰓ() throws IOException {
        expect(b.NULL);
        pop();
        int lastInStack = stackSize - 1;
        if (lastInStack >= 0) {
            pathIndices[lastInStack]++;
        }
    }

    @Override
    public double 㐻() throws IOException {
        b token = ބ();
        if (token != b.NUMBER && token != b.STRING) {
            throw new IllegalStateException(
                    "Expected " + b.NUMBER + " but was " + token + locationSuffix());
        }

        // The value is only peeked at first. A NaN or infinity rejected while 㸇() is false
        // therefore stays on the stack, and the path does not advance.
        double result = ((u38c8) peekStack()).㝜();
        if (!㸇() && (Double.isNaN(result) || Double.isInfinite(result))) {
            throw new NumberFormatException("JSON forbids NaN and infinities: " + result);
        }
        pop();
        int lastInStack = stackSize - 1;
        if (lastInStack >= 0) {
            pathIndices[lastInStack]++;
        }

        return result;
    }

    @Override
    public long ⵗ() throws IOException {
        b token = ބ();
        if (token != b.NUMBER && token != b.STRING) {
            throw new IllegalStateException(
                    "Expected " + b.NUMBER + " but was " + token + locationSuffix());
        }

        // No NaN check is made here. ע() converts the value before the pop, so an exception from
        // ע() also leaves the value on the stack.
        long result = ((u38c8) peekStack()).ע();

        pop();
        int lastInStack = stackSize - 1;
        if (lastInStack >= 0) {
            pathIndices[lastInStack]++;
        }

        return result;
    }

    @Override
    public int ⷓ() throws IOException {
        b token = ބ();
        if (token != b.NUMBER && token != b.STRING) {
            throw new IllegalStateException(
                    "Expected " + b.NUMBER + " but was " + token + locationSuffix());
        }

        // Same peek-then-pop order as ⵗ(), with จ() doing the conversion.
        int result = ((u38c8) peekStack()).จ();

        pop();
        int lastInStack = stackSize - 1;
        if (lastInStack >= 0) {
            pathIndices[lastInStack]++;
        }

        return result;
    }

    @Override
    public void close() throws IOException {
        // Once only SENTINEL remains, ބ() throws for every read. p() returns "$" because SENTINEL
        // is not a container.
        stack = new Object[]{SENTINEL};
        stackSize = 1;
    }

    @Override
    public void ଝ() throws IOException {
        // For a name, 㬦() consumes the key and pushes its value, which stays for the next read.
        // The name recorded at the iterator's level, one slot down, is then overwritten with
        // "null".
        if (ބ() == b.NAME) {
            㬦();
            pathNames[stackSize - 2] = "null";
        } else {
            // Otherwise the top value is popped, so a container that has not been begun is skipped
            // together with all of its contents.
            pop();
            int lastInStack = stackSize - 1;
            if (lastInStack >= 0) {
                pathNames[lastInStack] = "null";
            }
        }
        int lastInStack = stackSize - 1;
        if (lastInStack >= 0) {
            pathIndices[lastInStack]++;
        }
    }

    @Override
    public String p() {
        // Builds paths such as "$.items[2]" by walking the stack from the bottom. Each container's
        // iterator, one slot above it, supplies that level's index or last name. For a root object
        // read to "items", whose array has had two elements consumed, slots 1 and 3 give ".items"
        // and "[2]".
        StringBuilder result = new StringBuilder().append('$');
        for (int i = 0; i < stackSize; i++) {
            if (stack[i] instanceof u423d) {
                if (stack[++i] instanceof Iterator) {
                    result.append('[').append(pathIndices[i]).append(']');
                }
            } else if (stack[i] instanceof u13e7) {
                if (stack[++i] instanceof Iterator) {
                    result.append('.');
                    if (pathNames[i] != null) {
                        result.append(pathNames[i]);
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Turns the next name into a value. The entry's value is pushed first and a u38c8 built from
     * the key goes above it, so the key is read next as an ordinary value and the entry's value
     * after it.
     */
    public void ᄲ() throws IOException {
        expect(b.NAME);
        Iterator<?> i = (Iterator<?>) peekStack();
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) i.next();
        push(entry.getValue());
        push(new u38c8((String) entry.getKey()));
    }
}
