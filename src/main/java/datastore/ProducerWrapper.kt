package datastore

import callback.Callback2
import kotlin.jvm.internal.Lambda

class ProducerWrapper(produceNewData: Callback2) {
    /**
     * The cast throws ClassCastException unless the callback extends Lambda.
     */
    val produceNewData: Lambda<*> = produceNewData as Lambda<*>
}
