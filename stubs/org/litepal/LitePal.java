/*
 * Stand-in for LitePal's static entry point org.litepal.LitePal (not served by any registry): opens the
 * SQLite store and offers the queries the app calls (findAll, deleteAll, where(...).find). The rows live
 * in Android's SQLite, one table per LitePalSupport subclass (see crud.LitePalStore).
 */
package org.litepal;

import android.content.Context;

import org.litepal.crud.LitePalStore;

import java.util.Arrays;
import java.util.List;

public class LitePal {

    /** Opens (or reopens, for a new Application) the database the models are stored in. */
    public static void initialize(Context context) {
        LitePalStore.open(context);
    }

    /** All rows of the class's table, or only those with the given ids; ordered by id. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return LitePalStore.find(modelClass, null, null);
        }
        StringBuilder in = new StringBuilder();
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        return LitePalStore.find(modelClass, "id in (" + in + ")", args);
    }

    /**
     * Deletes the rows matching conditions[0] (SQL with ? placeholders) bound to conditions[1..];
     * no conditions deletes every row. Returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalStore.delete(modelClass, clause(conditions), args(conditions));
    }

    /** Starts a query: conditions[0] is the SQL where clause, conditions[1..] its ? values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(clause(conditions), args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
