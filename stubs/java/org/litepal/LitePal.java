/*
 * Unlike LitePal, whose initialize only keeps the context and opens the database on first use,
 * this stub reads litepal.xml at once and throws IllegalStateException when it cannot.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for LitePal's static API (org.litepal.LitePal), which no registry here serves: a small
 * ORM on Android's SQLite. initialize reads assets/litepal.xml (dbname, version and the mapped
 * classes) and the database gets one table per mapped class, laid out as LitePalSupport says.
 */
public class LitePal {

    private static final List<Class<?>> sClasses = new ArrayList<>();
    private static SQLiteOpenHelper sHelper;

    public static void initialize(Context context) {
        if (sHelper != null) {
            sHelper.close();
        }
        sClasses.clear();
        String name = "litepal";
        int version = 1;
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String value = parser.getAttributeValue(null, "value");
                if ("dbname".equals(parser.getName())) {
                    name = value;
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(value);
                } else if ("mapping".equals(parser.getName())) {
                    sClasses.add(Class.forName(parser.getAttributeValue(null, "class")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml cannot be read", e);
        }
        sHelper = new SQLiteOpenHelper(context, name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> type : sClasses) {
                    db.execSQL(LitePalSupport.createTableSql(type, sClasses));
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Unlike LitePal, which alters existing tables to match changed models on a
                // version bump, this only creates missing tables, so existing ones keep their
                // columns.
                onCreate(db);
            }
        };
    }

    public static SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return findAll(modelClass, false);
    }

    public static <T> List<T> findAll(Class<T> modelClass, boolean isEager) {
        return LitePalSupport.query(modelClass, null, null, isEager);
    }

    /** conditions: a where clause with "?" placeholders, then one value for each. */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static class Query {
        private final String[] mConditions;

        Query(String[] conditions) {
            mConditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass, boolean isEager) {
            return LitePalSupport.query(modelClass, mConditions[0],
                    Arrays.copyOfRange(mConditions, 1, mConditions.length), isEager);
        }
    }
}
