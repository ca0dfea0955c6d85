/*
 * Holds a UnaryCallback as a Lambda; construction throws otherwise.
 */
package datastore

import callback.UnaryCallback
import kotlin.jvm.internal.Lambda

class ProducerWrapper(produceNewData: UnaryCallback) {
    val produceNewData: Lambda<*> = produceNewData as Lambda<*>
}
