/*
 * Opens the chat picker screen once a preparatory step finishes. On failure it disposes the
 * pending result handler, drops the shared session and forwards the error. On success it fills the
 * shared PickerSession with the display mode, chat params and result receiver, then starts either
 * the popup or the full-screen picker activity.
 */
package kakao.friendpicker

import android.content.Context
import android.content.Intent
import com.kakao.sdk.friend.internal.InternalChatParams
import com.kakao.sdk.friend.model.SelectedChat
import com.kakao.sdk.friend.model.SelectedUsers
import com.kakao.sdk.friend.view.FullPickerActivity
import com.kakao.sdk.friend.view.PopupPickerActivity
import kakao.session.PickerSession

internal class ChatPickerCallback(
    private val callback: (SelectedUsers?, SelectedChat?, Throwable?) -> Unit,
    private val popup: Boolean,
    private val context: Context,
    private val chatParams: InternalChatParams,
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

        // An existing session is reused rather than replaced, so any fields on it that are not set
        // here keep their earlier values.
        if (PickerSession.instance == null) {
            PickerSession.instance = PickerSession()
        }
        val session = PickerSession.instance!!
        session.popup = popup
        session.chatParams = chatParams
        // The receiver is one shared object, so each launch overwrites the emitter set by the
        // previous one.
        session.resultReceiver = PickerLauncher.receiver.apply { this.emitter = callback }
        val clazz =
            if (popup) PopupPickerActivity::class.java else FullPickerActivity::class.java
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity, such
        // as an application context.
        val intent = Intent(context, clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
