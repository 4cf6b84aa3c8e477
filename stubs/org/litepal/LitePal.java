// Stand-in for LitePal org.litepal.LitePal: keeps the application context and opens the database named in
// assets/litepal.xml (<dbname value="..."/>) on the platform's SQLite when first used.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static synchronized void initialize(Context context) {
        LitePal.context = context;
        database = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                Matcher name = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"").matcher(xml);
                if (!name.find()) {
                    throw new IllegalStateException("litepal.xml names no dbname");
                }
                // Only dbname is read; LitePal also applies the version tag's upgrades and creates
                // mapped tables here, and this stub ignores both.
                database = context.openOrCreateDatabase(name.group(1) + ".db", Context.MODE_PRIVATE, null);
            } catch (IOException e) {
                throw new IllegalStateException("litepal.xml cannot be read", e);
            }
        }
        return database;
    }
}
