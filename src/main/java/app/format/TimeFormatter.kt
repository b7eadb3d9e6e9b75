package app.format

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Message times (the clock time for today, the date too for older ones, the year too before this
 * year) and calendar-rule end dates.
 */
object TimeFormatter {
    @JvmStatic
    fun formatTime(context: Context, timeMillis: Long): String {
        val clock = if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"
        val then = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val now = Calendar.getInstance()
        val pattern = when {
            then.get(Calendar.YEAR) != now.get(Calendar.YEAR) -> "yyyy-MM-dd $clock"
            then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR) -> "MM-dd $clock"
            else -> clock
        }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))
    }

    /** A time as an iCalendar UTC date-time, as a recurrence rule's UNTIL takes it: 20240131T235959Z. */
    @JvmStatic
    fun formatDate(timeMillis: Long): String {
        val format = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(timeMillis))
    }
}
