/*
 * Holds four actions on a number and a nullable text, chosen by classId: adding page and country
 * parameters to a URL builder, and three operations on a SQLiteConnection that read or update
 * WorkManager rows keyed by text and number. Each database branch closes its prepared statement in
 * a finally block, so the statement is released even when binding or stepping throws.
 */
package party.blanket.mofu.data

import androidx.sqlite.SQLite
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.work.impl.model.SystemIdInfo
import okhttp3.HttpUrl

class MofuApiExternalSyntheticLambda1(
    val number: Int,
    val text: String?,
    val classId: Byte,
) : Function1<Any?, Any?> {
    /**
     * Takes the text first and forwards to the primary constructor in field order.
     */
    constructor(text: String?, number: Int, classId: Byte) : this(number, text, classId)

    override fun invoke(arg: Any?): Any? {
        val unit = Unit
        when (classId.toInt()) {
            0 -> {
                val builder = arg as HttpUrl.Builder
                builder.addQueryParameter("page", number.toString())
                if (text != null) {
                    builder.addQueryParameter("country", text)
                }
                return unit
            }
            1 -> {
                val connection = arg as SQLiteConnection
                val statement: SQLiteStatement = connection.prepare("SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?")
                val info = try {
                    // A null text throws here, after prepare, and the finally block still closes
                    // the statement.
                    statement.bindText(1, text!!)
                    statement.bindLong(2, number.toLong())
                    val workSpecIdIndex = SQLite.getColumnIndexOrThrow(statement, "work_spec_id")
                    val generationIndex = SQLite.getColumnIndexOrThrow(statement, "generation")
                    val systemIdIndex = SQLite.getColumnIndexOrThrow(statement, "system_id")
                    // Only the first matching row is read; with no match the branch returns null.
                    if (statement.step()) {
                        val workSpecId = statement.getText(workSpecIdIndex)
                        // The stored longs are narrowed to Int, so values outside Int range wrap.
                        val generation = statement.getLong(generationIndex).toInt()
                        val systemId = statement.getLong(systemIdIndex).toInt()
                        SystemIdInfo(generation, systemId, workSpecId)
                    } else {
                        null
                    }
                } finally {
                    statement.close()
                }
                return info
            }
            2 -> {
                val connection = arg as SQLiteConnection
                // Sets the override time to the largest Long value only for the row whose override
                // generation equals number.
                val statement = connection.prepare("UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)")
                try {
                    statement.bindText(1, text!!)
                    statement.bindLong(2, number.toLong())
                    statement.step()
                } finally {
                    statement.close()
                }
                return unit
            }
            else -> {
                val connection = arg as SQLiteConnection
                val statement = connection.prepare("UPDATE workspec SET stop_reason=? WHERE id=?")
                // number is stored as the stop reason for the row whose id equals text.
                val stopReason = number.toLong()
                try {
                    statement.bindLong(1, stopReason)
                    statement.bindText(2, text!!)
                    statement.step()
                } finally {
                    statement.close()
                }
                return unit
            }
        }
    }
}
