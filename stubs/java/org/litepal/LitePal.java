package org.litepal;

import android.content.Context;

/**
 * Stand-in for LitePal, which no registry serves here: a small ORM on Android's SQLite for the
 * calls this app makes. Tables come from assets/litepal.xml.
 */
public class LitePal {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
