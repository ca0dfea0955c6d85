/*
 * Rebuilds a User from three required strings, read in the order the constructor takes them; any
 * null string throws.
 */
package app.analytics.parcel

import android.os.Parcel
import android.os.Parcelable
import com.giphy.sdk.analytics.models.User

class UserCreator : Parcelable.Creator<User> {
    override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)

    override fun createFromParcel(tmpSource: Parcel): User? {

       return User(tmpSource.readString()!!, tmpSource.readString()!!, tmpSource.readString()!!)
    }
}
