/*
 * Rebuilds an Attribute from a Parcel: an int flag, then the AttributeKey name only when that flag
 * is nonzero, then the value string.
 */
package app.analytics.parcel

import android.os.Parcel
import android.os.Parcelable
import com.giphy.sdk.analytics.models.Attribute
import com.giphy.sdk.analytics.models.enums.AttributeKey

class AttributeCreator : Parcelable.Creator<Attribute> {
    override fun createFromParcel(tmpSource: Parcel): Attribute {
        var name: AttributeKey? = null
        var tmpName = tmpSource.readInt()
        // Zero leaves the key null and skips the name string entirely.
        if (tmpName != 0) {
            name = AttributeKey.valueOf(tmpSource.readString()!!)
        }
        return Attribute(name, tmpSource.readString())
    }

    override fun newArray(size: Int): Array<Attribute?> {
        return arrayOfNulls(size)
    }
}
