/*
 * Property delegate that holds one value and lets subclasses veto a write in beforeChange, then
 * react to an accepted write in afterChange with the old and new values.
 */
package observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class ObservableProperty<V> (initialValue: V) :
    ReadWriteProperty<Any?, V> {
    private var value = initialValue
    open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean =
        true

    abstract fun afterChange(property: KProperty<*>, oldValue: V, newValue: V)
    override fun getValue(thisRef: Any?, property: KProperty<*>): V = value
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        // A veto leaves the stored value as it was and skips afterChange.
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    override fun toString(): String = "ObservableProperty(value=$value)"
}
