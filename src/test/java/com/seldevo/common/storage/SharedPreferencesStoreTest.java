/*
 * Round-trips a map through the SharedPreferences-backed store of the storage library. storeOf
 * resolves the store the way @Store names it: it reads the builder class from the Storable's
 * annotation, creates it through its no-argument constructor and builds an IStore for the type's
 * Kotlin class. The test commits one value of each kind, reads them back through a second store
 * into a new Sender, and expects every entry except the Double.
 */
package com.seldevo.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesStoreTest {

    /** A caller's Storable, naming its store builder the way the library's @Store asks. */
    @Store(SharedPreferencesStore.Builder.class)
    static class Sender implements Storable {
        /**
         * generateMap hands this map to the store, and fillMap merges whatever the store read back
         * into it.
         */
        final Map<String, Object> values = new HashMap<>();

        @Override
        public Map<String, Object> generateMap() {
            return values;
        }

        @Override
        public void fillMap(Map<String, ?> map) {
            values.putAll(map);
        }
    }

    private IStore storeOf(Class<? extends Storable> type, Context context) throws Exception {
        // getAnnotation gives null, and this line throws, if the type has no @Store.
        IStoreBuilder builder = type.getAnnotation(Store.class).value().getDeclaredConstructor().newInstance();
        // build takes a Kotlin KClass, so the Java class is converted first.
        return builder.build(JvmClassMappingKt.getKotlinClass(type), context);
    }

    @Test
    public void mapWrittenThroughTheStoreReadsBackWithoutItsDouble() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Sender sender = new Sender();
        sender.values.put("name", "Ann");
        sender.values.put("pages", 3);
        sender.values.put("notify", true);
        sender.values.put("scale", 1.5f);
        // Map equality compares boxed types, so this must come back as a Long and not an Integer.
        sender.values.put("time", 1700000000000L);
        sender.values.put("tags", Collections.singleton("fax"));
        sender.values.put("price", 2.5d);

        assertTrue(storeOf(Sender.class, context).commit(sender.generateMap()));

        Sender read = new Sender();
        // A fresh store and a fresh Sender, so the values come from the preferences file and not
        // from the writer's objects.
        read.fillMap(storeOf(Sender.class, context).getAll());
        Map<String, Object> expected = new HashMap<>(sender.values);
        // SharedPreferences has no double setter; the test expects the store to leave this entry
        // out rather than convert it.
        expected.remove("price");
        assertEquals(expected, read.values);
        // Each Storable class has its own file, named after the class.
        assertEquals(expected, context.getSharedPreferences(Sender.class.getName(), Context.MODE_PRIVATE).getAll());
    }
}
