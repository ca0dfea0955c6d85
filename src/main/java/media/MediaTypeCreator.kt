/*
 * Rebuilds a MediaType from a Parcel by constant name; a null or unknown name throws.
 */
package media

import android.os.Parcel
import android.os.Parcelable
import com.giphy.sdk.core.models.enums.MediaType

class MediaTypeCreator : Parcelable.Creator<MediaType> {
    override fun createFromParcel(parcel: Parcel): MediaType = MediaType.valueOf(parcel.readString()!!)
    override fun newArray(size: Int): Array<MediaType?> = arrayOfNulls(size)
}
