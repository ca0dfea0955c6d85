/*
 * Rebuilds a RandomId from a Parcel by reading one required string; a null string makes the
 * non-null assertion throw.
 */
package app.analytics.parcel

import android.os.Parcel
import android.os.Parcelable
import com.giphy.sdk.analytics.models.RandomId

class RandomIdCreator : Parcelable.Creator<RandomId> {
    override fun newArray(size: Int): Array<RandomId?> = arrayOfNulls(size)

    override fun createFromParcel(tmpSource: Parcel): RandomId? {

        return RandomId(tmpSource.readString()!!)
    }
}
