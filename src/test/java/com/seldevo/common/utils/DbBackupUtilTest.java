/*
 * Drives DbBackupUtil's Kotlin suspend functions from Java: each returns a Flow of status strings,
 * and run collects the whole flow inside runBlocking into a list. The test writes two SQLite
 * databases, backs up, changes the live Invoice.db, restores and checks that the saved row came
 * back. A run ending in "1" counts as success, and a restore with no backup folder starts with
 * "0".
 */
package com.seldevo.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

@RunWith(RobolectricTestRunner.class)
public class DbBackupUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts one of the util's suspend functions from Java. */
    private interface FlowCall {
        /**
         * The Continuation is the extra last argument a suspend function takes when called from
         * Java. run casts the result straight to a Flow, so the function must return its Flow
         * without suspending.
         */
        Object start(Continuation continuation);
    }

    @SuppressWarnings("unchecked")
    private List<String> run(FlowCall call) throws InterruptedException {
        // toList is itself a suspend function; passing the runBlocking continuation keeps
        // collection on this thread until the flow completes.
        return (List<String>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                FlowKt.toList((Flow<String>) call.start(continuation), new ArrayList<>(), continuation));
    }

    private void createDb(String name, String title) {
        SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        // IF NOT EXISTS plus DELETE let the helper run again on the same name and leave exactly
        // one row, replacing the old one.
        db.execSQL("CREATE TABLE IF NOT EXISTS fax (title TEXT)");
        db.execSQL("DELETE FROM fax");
        db.execSQL("INSERT INTO fax (title) VALUES (?)", new Object[]{title});
        db.close();
    }

    private String titleIn(String name) {
        SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        try (Cursor cursor = db.rawQuery("SELECT title FROM fax", null)) {
            // Relies on createDb having left one row to read.
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void invoiceDatabaseIsBackedUpAndRestored() throws Exception {
        createDb("Invoice.db", "saved");
        createDb("fax.db", "other");
        DbBackupUtil util = new DbBackupUtil();

        List<String> backup = run(c -> util.backup(context, c));
        // Only the last emission is checked; earlier ones are not examined.
        assertEquals("1", backup.get(backup.size() - 1));
        // kept in the app's own files, out of reach of other apps
        assertTrue(util.getPath().startsWith(context.getFilesDir().getPath() + File.separator));
        // getPath is used as a folder prefix ending in a separator, since file names are appended
        // to it directly.
        assertTrue(new File(util.getPath() + "Invoice.db").isFile());
        // Only Invoice.db is copied; fax.db, though present, is not.
        assertFalse(new File(util.getPath() + "fax.db").exists());

        // Overwrites the live row, so the restore has to bring back "saved".
        createDb("Invoice.db", "changed");
        List<String> restore = run(c -> util.restore(context, c));
        assertEquals("1", restore.get(restore.size() - 1));
        assertEquals("saved", titleIn("Invoice.db"));
        // The backup folder is removed once restored, so a second restore finds nothing.
        assertFalse(new File(util.getPath()).exists());
        assertEquals("0", run(c -> util.restore(context, c)).get(0));
    }
}
