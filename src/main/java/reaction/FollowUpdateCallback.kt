/*
 * Ignores the follow result except for its cast, redraws the fragment's adapter row at the stored
 * position, and returns Unit.
 */
package reaction

import callback.UnaryCallback
import com.melvodex.postlib.model.FollowUserResult
import rallevan.ReactionUserListFragment

class FollowUpdateCallback(private val view: ReactionUserListFragment, private val position: Int) : UnaryCallback {
    override fun invoke(result: Any?): Any? {
        val result = result as FollowUserResult?
        view.adapter.notifyItemChanged(position)
        return Unit
    }

}
