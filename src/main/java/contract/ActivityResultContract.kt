package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult

/**
 * Contract for converting inputs and outputs used in conjunction with starting an activity for a result
 *
 * @param <I> Type of the input necessary to create an intent
 * @param <O> Type of the parsed result obtained from an activity
 */
abstract class ActivityResultContract<in I, O> {

    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * The default returns null for every input; an override can produce a result from the input
     * alone, without building an Intent.
     */
    open fun getSynchronousResult(
        context: Context,
        input: I
    ): SynchronousResult<O>? = null

    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
