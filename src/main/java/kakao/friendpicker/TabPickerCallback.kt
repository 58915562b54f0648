/*
 * Final step of the tab picker flow. On failure it disposes the pending result handler, drops the
 * shared session and reports the error with both selections null. On success it fills the shared
 * PickerSession and starts the popup or full-screen picker activity. The one set of tab params is
 * split into friends-specific and chat-specific params and also stored in common form, so each
 * tab's settings sit in the session next to the tab params themselves.
 */
package kakao.friendpicker

import android.content.Context
import android.content.Intent
import com.kakao.sdk.friend.internal.InternalChatParams
import com.kakao.sdk.friend.internal.InternalFriendsParams
import com.kakao.sdk.friend.internal.InternalTabParams
import com.kakao.sdk.friend.model.SelectedChat
import com.kakao.sdk.friend.model.SelectedUsers
import com.kakao.sdk.friend.view.FullPickerActivity
import com.kakao.sdk.friend.view.PopupPickerActivity
import kakao.params.toCommon
import kakao.session.PickerSession

internal class TabPickerCallback(
    private val callback: (SelectedUsers?, SelectedChat?, Throwable?) -> Unit,
    private val context: Context,
    private val allowMultiple: Boolean,
    private val popup: Boolean,
    private val tabParams: InternalTabParams,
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
        // An existing session is reused, so fields not set here keep their earlier values.
        if (PickerSession.instance == null) {
            PickerSession.instance = PickerSession()
        }
        val session = PickerSession.instance!!
        session.allowMultiple = allowMultiple
        session.popup = popup
        session.tabParams = tabParams
        // The arguments are positional, so their order must match the InternalFriendsParams
        // constructor. Shared values such as title, appearance, orientation, search, select
        // options and pick counts come from the tab level, while only the filters and display
        // toggles come from friendsParams.
        session.friendsParams = InternalFriendsParams(
            tabParams.title,
            tabParams.friendsParams.serviceTypeFilter,
            tabParams.friendsParams.friendFilter,
            tabParams.friendsParams.countryCodeFilters,
            tabParams.friendsParams.usingOsFilter,
            tabParams.viewAppearance,
            tabParams.orientation,
            tabParams.enableSearch,
            tabParams.friendsParams.enableIndex,
            tabParams.friendsParams.showMyProfile,
            tabParams.friendsParams.showFavorite,
            tabParams.disableSelectOptions,
            tabParams.displayAllProfile,
            tabParams.friendsParams.showPickedFriend,
            tabParams.maxPickableCount,
            tabParams.minPickableCount
        )
        // These arguments are positional too, with selectionType first and title second;
        // reordering them could pass values to the wrong parameters wherever the types match.
        session.chatParams = InternalChatParams(
            tabParams.chatParams.selectionType,
            tabParams.title,
            tabParams.chatParams.chatFilters,
            tabParams.viewAppearance,
            tabParams.orientation,
            tabParams.enableSearch,
            tabParams.disableSelectOptions,
            tabParams.displayAllProfile,
            tabParams.maxPickableCount,
            tabParams.minPickableCount
        )
        session.convertedParams = tabParams.toCommon()
        // The shared receiver gets this call's callback as its emitter before the activity starts,
        // which replaces the emitter of any earlier launch.
        session.resultReceiver = PickerLauncher.receiver.apply { this.emitter = callback }
        val clazz =
            if (popup) PopupPickerActivity::class.java else FullPickerActivity::class.java
        val intent = Intent(context, clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
