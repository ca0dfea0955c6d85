@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.melvodex.iap

import callback.BiCallback
import ads2.PostAward
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement

// Runs one of several two-argument callbacks, selected by tag.
class IAPCombinerFunction(@JvmField val tag: Int): BiCallback {
    /**
     * A tag outside 0 to 10 returns p1 unchanged.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when(tag) {
            0 -> return IAPManager.concatSkuLists(p1 as List<TkSku>, p2 as List<TkSku>)
            1 -> return IAPManager.mergeVipHistory(p1 as List<IAPPurchase>, p2 as List<IAPPurchase>)
            2 -> {
                // Copies both lists into a new one, so neither input changes, then sorts the copy:
                // awards newest first by their raw millisecond time.
                val result = ArrayList<Any>()
                result.addAll(p1 as List<Any>)
                result.addAll(p2 as List<Any>)
                result.sortWith(compareByDescending { (it as PostAward).timeStamp })
                return result
            }
            3 -> {
                // Joins context elements into a comma separated string.
                val acc = p1 as String
                val element = p2 as CoroutineContext.Element
                // "" with A gives "A", then "A" with B gives "A, B".
                return if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            4 -> {
                // Adds an element to a context, keeping the interceptor last.
                val acc = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                var result: CoroutineContext = element
                // Removing the element's key first means an element with the same key is replaced,
                // not duplicated.
                val removed = acc.minusKey(element.key)
                // If nothing else remains, the result is just the element.
                if (removed !== EmptyCoroutineContext) {
                    val interceptor = removed[ContinuationInterceptor]
                    if (interceptor == null) {
                        result = CombinedContext(removed, element)
                    } else {
                        val left = removed.minusKey(ContinuationInterceptor)
                        result = if (left === EmptyCoroutineContext) {
                            CombinedContext(element, interceptor)
                        } else {
                            CombinedContext(CombinedContext(left, element), interceptor)
                        }
                    }
                }
                return result
            }
            // p2 is ignored.
            5 -> return p1 as Boolean
            6 -> return (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            7 -> return (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            // p2 is ignored. Each call adds one to the running count.
            8 -> return (p1 as Int) + 1
            9 -> {
                var result = p1
                if (p2 is ThreadContextElement<*>) {
                    // If p2 is a ThreadContextElement: an Int p1 of 0 returns p2, any other Int n returns n + 1,
                    // and a non-Int p1 returns 2. Otherwise p1 passes through.
                    val count = (p1 as? Int) ?: 1
                    result = if (count == 0) p2 else count + 1
                }
                return result
            }
            // p1 is ignored. Anything other than a ThreadContextElement gives null.
            10 -> return if (p2 is ThreadContextElement<*>) p2 else null
            else -> return p1
        }
    }
}
