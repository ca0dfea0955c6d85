/*
 * Shares one cached compiled statement, lending it to one caller at a time. Callers that arrive
 * while it is lent get a freshly compiled statement that is not cached. acquire claims the inUse
 * flag, and release clears it, so every acquire must be paired with a release.
 */
package db

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean

abstract class SharedSqliteStatement {
    val database: RoomDatabase
    val inUse: AtomicBoolean

    @Volatile
    var stmt: SupportSQLiteStatement? = null

    constructor(
        database: RoomDatabase
    ) {
        this.database = database
        this.inUse = AtomicBoolean(false)
    }

    // Hands out the cached statement when it is free; otherwise compiles a fresh one.
    fun acquire(): SupportSQLiteStatement? {
        database.assertNotMainThread()

        // compareAndSet lets exactly one thread claim the cached statement.
        if (inUse.compareAndSet(false, true)) {

            if (stmt == null) {
                val sql = createQueryString()
                database.assertNotMainThread()
                database.assertNotSuspendingTransaction()
                stmt = database.openHelper.writableDatabase.compileStatement(sql)
            }
            return stmt

        } else {
            val sql = createQueryString()
            database.assertNotMainThread()
            database.assertNotSuspendingTransaction()
            return database.openHelper.writableDatabase.compileStatement(sql)
        }
    }

    fun release(statement: SupportSQLiteStatement) {
        // Identity check: releasing an uncached statement leaves the flag set.
        if (statement === stmt) {
            inUse.set(false)
        }
    }

    abstract fun createQueryString(): String
}
