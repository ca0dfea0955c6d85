/*
 * Appends a prefix and a clause to the caller's builder, then executes everything the builder
 * holds as one SQL statement.
 */
package com.melvodex.base.cache.dao;

import android.database.sqlite.SQLiteDatabase;

public abstract class SqlStatementHelper {
    public static void appendAndExecute(StringBuilder sb, String start, String clause, SQLiteDatabase database) {
        sb.append(start);
        sb.append(clause);
        database.execSQL(sb.toString());
    }

}
