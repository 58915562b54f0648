/*
 * Opens the friends picker screen once a preparatory step finishes. On failure it disposes the
 * pending result handler, drops the shared session and passes the error to a two-argument
 * callback. On success it writes the selection mode, display mode and friends params into the
 * shared PickerSession, routes results to the shared friendsReceiver, and starts the popup or
 * full-screen picker activity.
 */
package kakao.friendpicker

import android.content.Context
import android.content.Intent
import com.kakao.sdk.friend.internal.InternalFriendsParams
import com.kakao.sdk.friend.model.SelectedUsers
import com.kakao.sdk.friend.view.FullPickerActivity
import com.kakao.sdk.friend.view.PopupPickerActivity
import kakao.params.toCommon
import kakao.session.PickerSession

internal class FriendsPickerCallback(
    private val callback: (SelectedUsers?, Throwable?) -> Unit,
    private val popup: Boolean,
    private val context: Context,
    private val allowMultiple: Boolean,
    private val friendsParams: InternalFriendsParams,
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
            callback(null, error)
            return
        }

        // An existing session is reused, so fields not set here keep their earlier values.
        if (PickerSession.instance == null) {
            PickerSession.instance = PickerSession()
        }
        val session = PickerSession.instance!!
        session.allowMultiple = allowMultiple
        session.popup = popup
        session.friendsParams = friendsParams
        // The session holds the same settings twice, once as friends params and once in the common
        // form built by toCommon.
        session.convertedParams = friendsParams.toCommon()
        session.resultReceiver = PickerLauncher.friendsReceiver

        val clazz =
            if (popup) PopupPickerActivity::class.java else FullPickerActivity::class.java
        val intent = Intent(context, clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
