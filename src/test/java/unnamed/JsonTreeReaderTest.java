/*
 * Checks JsonTreeReader, which reads an in-memory JSON tree instead of text. The tests read the
 * sample tree back in member order, skip a name and a value, check the errors for wrong or invalid
 * reads and for reads after close, and nest arrays past 32 levels. Each test starts a fresh reader
 * on a freshly built tree, so no position is shared between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bykv.vk.openvk.preload.a.d.b;
import com.bykv.vk.openvk.preload.a.u13e7;
import com.bykv.vk.openvk.preload.a.u38c8;
import com.bykv.vk.openvk.preload.a.u3ef9;
import com.bykv.vk.openvk.preload.a.u423d;

import org.junit.Test;

public class JsonTreeReaderTest {

    /** {"name":"a","n":[1,2.5,"3"],"ok":true,"none":null} */
    private static u13e7 tree() {
        u423d n = new u423d();
        n.add(new u38c8(1));
        n.add(new u38c8(2.5));
        n.add(new u38c8("3"));
        u13e7 root = new u13e7();
        root.add("name", new u38c8("a"));
        root.add("n", n);
        root.add("ok", new u38c8(true));
        root.add("none", u3ef9.INSTANCE);
        return root;
    }

    @Test
    public void readsTheTreeBack() throws Exception {
        JsonTreeReader reader = new JsonTreeReader(tree());
        reader.䋱();
        assertEquals("name", reader.㬦());
        assertEquals("a", reader.h());
        assertEquals("n", reader.㬦());
        // Inside array n the int 1 is read, after which the path names index 1, the element still
        // to come.
        reader.ஊ();
        assertEquals(1, reader.ⷓ());
        assertEquals("$.n[1]", reader.p());
        assertEquals(2.5, reader.㐻(), 0);
        // The third element is the string "3", yet it reads as the long 3, so text holding a
        // number converts.
        assertEquals(3L, reader.ⵗ());
        assertFalse(reader.e());
        reader.Ꮷ();
        assertEquals("ok", reader.㬦());
        assertTrue(reader.㜯());
        assertEquals("none", reader.㬦());
        // The null member shows as a NULL token and is consumed before the object is closed.
        assertEquals(b.NULL, reader.ބ());
        reader.ᰓ();
        assertFalse(reader.e());
        reader.ന();
        assertEquals(b.END_DOCUMENT, reader.ބ());
    }

    @Test
    public void skipsANameAndAValue() throws Exception {
        JsonTreeReader reader = new JsonTreeReader(tree());
        reader.䋱();
        // The first skip passes over the name "name" and the second over its value "a", so the
        // next name read is "n".
        reader.ଝ();
        reader.ଝ();
        assertEquals("n", reader.㬦());
    }

    @Test
    public void wrongReadsAreRefused() throws Exception {
        try {
            new JsonTreeReader(tree()).h();
            fail();
        } catch (IllegalStateException e) {
            // A fresh reader stands at the root object, so a string read fails, and the message
            // gives the expected kind, the actual kind and the path $.
            assertEquals("Expected STRING but was BEGIN_OBJECT at path $", e.getMessage());
        }
        try {
            // A NaN primitive cannot be read as a double; the read throws NumberFormatException
            // instead of returning NaN.
            new JsonTreeReader(new u38c8(Double.NaN)).㐻();
            fail();
        } catch (NumberFormatException expected) {
        }
        JsonTreeReader closed = new JsonTreeReader(tree());
        closed.close();
        try {
            closed.ބ();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("JsonReader is closed", e.getMessage());
        }
    }

    @Test
    public void readsTreesDeeperThanThirtyTwo() throws Exception {
        // The root plus 40 nested arrays makes 41 levels, so each loop below runs 41 times, and
        // the reader must keep its place beyond 32 levels.
        u423d root = new u423d();
        u423d inner = root;
        for (int i = 0; i < 40; i++) {
            u423d next = new u423d();
            inner.add(next);
            inner = next;
        }
        JsonTreeReader reader = new JsonTreeReader(root);
        for (int i = 0; i <= 40; i++) {
            reader.ஊ();
        }
        for (int i = 0; i <= 40; i++) {
            reader.Ꮷ();
        }
        assertEquals(b.END_DOCUMENT, reader.ބ());
    }
}
