/*
 * Rebuilds an Event from a Parcel. It reads the EventType name, then a value and a start time,
 * both stored as strings, then a count-prefixed list of actions, each decoded by Action.CREATOR.
 */
package app.analytics.parcel

import android.os.Parcel
import android.os.Parcelable
import com.giphy.sdk.analytics.models.Action
import com.giphy.sdk.analytics.models.Event
import com.giphy.sdk.analytics.models.enums.EventType

class EventCreator : Parcelable.Creator<Event> {
    override fun newArray(size: Int): Array<Event?> = arrayOfNulls(size)

    override fun createFromParcel(tmpSource: Parcel): Event? {
        val actions: MutableList<Action>
        // There is no presence flag here, so the name must always be present; a null string makes
        // the assertion throw.
        val name = EventType.valueOf(tmpSource.readString()!!)
        val value = tmpSource.readString()!!
        val start_ms = tmpSource.readString()!!

        var _item_actionsCnt = tmpSource.readInt()
        actions = ArrayList(_item_actionsCnt)
        // Each Action.CREATOR call advances the shared parcel position, so the actions must lie
        // back to back.
        while (_item_actionsCnt-- != 0) {
            tmpSource.apply {
                val actions_instance = Action.CREATOR.createFromParcel(tmpSource)
                actions.add(actions_instance)
            }
        }
        return Event(name, value, start_ms, actions)
    }
}
