/*
 * Rebuilds a Session from a Parcel: first the user via User.CREATOR, then the session id string,
 * then a count-prefixed list of events. Each event is decoded by Event.CREATOR, which in turn
 * decodes its own actions and their attributes.
 */
package app.analytics.parcel

import android.os.Parcel
import android.os.Parcelable
import com.giphy.sdk.analytics.models.Event
import com.giphy.sdk.analytics.models.Session
import com.giphy.sdk.analytics.models.User

class SessionCreator : Parcelable.Creator<Session> {
    override fun newArray(size: Int): Array<Session?> = arrayOfNulls<Session>(size)

    override fun createFromParcel(tmpSource: Parcel): Session? {
        val user = User.CREATOR.createFromParcel(tmpSource)
        val session_id_str = tmpSource.readString()!!

        var _item_eventsCnt = tmpSource.readInt()
        val events: MutableList<Event> = ArrayList(_item_eventsCnt)
        // A count of zero leaves an empty list and skips the loop.
        while (_item_eventsCnt-- != 0) {
            tmpSource.apply {
                val events_instance = Event.CREATOR.createFromParcel(tmpSource)
                events.add(events_instance)
            }
        }
       return Session(user, session_id_str, events)
    }
}
