/*
 * Supplies random numbers by handing each overridden call to the calling thread's
 * ThreadLocalRandom, so each thread draws from its own generator.
 */
package evtavia

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.a_2

class ThreadLocalRandomSource : a_2(0) {
    /**
     * Looked up on every read rather than stored, because ThreadLocalRandom.current() belongs to
     * whichever thread asks for it.
     */
    override val impl: Random
        get() = ThreadLocalRandom.current()

    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

}
