/*
 * Runs after an earlier step in the tab picker flow finishes. On failure it disposes the pending
 * result handler, drops the shared picker session and reports the error with both selections null.
 * On success it turns the tab's chat filters into common filters and asks the picker service to
 * prepare, passing a TabPickerCallback that carries the same caller callback, context and display
 * options forward.
 */
package kakao.friendpicker

import android.content.Context
import com.kakao.sdk.friend.internal.InternalTabParams
import com.kakao.sdk.friend.model.SelectedChat
import com.kakao.sdk.friend.model.SelectedUsers
import kakao.session.PickerSession

internal class ChatFilterCallback(
    private val callback: (SelectedUsers?, SelectedChat?, Throwable?) -> Unit,
    private val tabParams: InternalTabParams,
    private val context: Context,
    private val allowMultiple: Boolean,
    private val popup: Boolean
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error != null) {
            PickerHolder.resultHandler?.dispose()
            PickerHolder.resultHandler = null
            // A session is created if missing and then discarded.
            if (PickerSession.instance == null) {
                PickerSession.instance = PickerSession()
            }
            PickerSession.instance = null
            callback(null, null, error)
            return
        }

        // Only the chat filters are resolved here; the rest of tabParams goes unchanged to
        // TabPickerCallback.
        val filtered =
            PickerLauncher.instance.resolveChatFilters(chatFilters = tabParams.chatParams.chatFilters)
        // The tab picker opens only if prepare later invokes the TabPickerCallback; an error there
        // takes that callback's failure path instead.
        PickerHolder.service.get().prepare(
            commonFilters = filtered,
            callback = TabPickerCallback(
                callback = callback,
                context = context,
                allowMultiple = allowMultiple,
                popup = popup,
                tabParams = tabParams,
            )
        )
    }
}
