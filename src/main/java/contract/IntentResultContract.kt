package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

/**
 * [ActivityResultContract] that launches the given [Intent] unchanged
 * and wraps the result code and data in an [ActivityResult].
 */
class IntentResultContract : ActivityResultContract<Intent, ActivityResult>() {
    /**
     * The caller's intent is launched as is; nothing is added or copied here.
     */
    override fun createIntent(context: Context, input: Intent): Intent = input

    /**
     * The data intent may be null and is passed through with the code.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) =
        ActivityResult(resultCode, intent)

    companion object
}
