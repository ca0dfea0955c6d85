/*
 * Rebuilds an Action from a Parcel by reading its fields in a fixed order: a presence flag with
 * the enum name, two nullable strings, a long start time, then a count-prefixed list of
 * attributes, each decoded by Attribute.CREATOR. The read order must match the order in which the
 * Action was written.
 */
package app.analytics.parcel

import android.os.Parcel
import android.os.Parcelable
import com.giphy.sdk.analytics.models.Action
import com.giphy.sdk.analytics.models.Attribute
import com.giphy.sdk.analytics.models.enums.ActionType

class ActionCreator : Parcelable.Creator<Action> {
    override fun newArray(size: Int): Array<Action?> = arrayOfNulls(size)

    override fun createFromParcel(tmpSource: Parcel): Action? {
        val attrs: MutableList<Attribute>
        val tmpName = tmpSource.readInt()

        // A flag of 0 means no name was written. Any other value is followed by the constant's
        // name, and valueOf throws on an unknown name.
        val name = if (tmpName == 0) {
            null
        } else {
            ActionType.valueOf(tmpSource.readString()!!)
        }
        val value = tmpSource.readString()
        val type = tmpSource.readString()
        val start_ms = tmpSource.readLong()
        var _item_attrsCnt = tmpSource.readInt()
        attrs = ArrayList(_item_attrsCnt)
        // Post-decrement runs the body exactly count times: for 2 it tests 2, then 1, and stops at
        // 0. A negative count already fails in the ArrayList constructor.
        while (_item_attrsCnt-- != 0) {
            tmpSource.apply {
                val attrs_instance = Attribute.CREATOR.createFromParcel(tmpSource)
                attrs.add(attrs_instance)
            }
        }

        return Action(name, value, type, start_ms, attrs)
    }
}
