/*
 * Handles a scope-info result before the tab picker opens. Any error goes straight to the caller.
 * Otherwise it collects the scopes that are in use but not yet agreed. If there are any, the user
 * goes through loginWithNewScopes with a ScopeLoginCallback that carries the picker settings. If
 * there are none, the tab picker starts directly through PickerLauncher.
 */
package kakao.friendpicker

import android.content.Context
import com.kakao.sdk.friend.internal.InternalTabParams
import com.kakao.sdk.friend.model.SelectedChat
import com.kakao.sdk.friend.model.SelectedUsers
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.ScopeInfo

internal class ScopeAgreementCallback(
    private val callback: (SelectedUsers?, SelectedChat?, Throwable?) -> Unit,
    private val context: Context,
    private val allowMultiple: Boolean,
    private val popup: Boolean,
    private val tabParams: InternalTabParams,
) : (ScopeInfo?, Throwable?) -> Unit {
    override fun invoke(res: ScopeInfo?, err: Throwable?) {
        if (err != null) {
            // This path does no handler or session cleanup, unlike the picker callbacks.
            callback(null, null, err)
            return
        }

        // Example: scope A (using, agreed), B (using, not agreed) and C (not using) give B's id
        // only; a null result or scope list gives an empty list, which means nothing to agree to.
        val requiredScopes =
            res?.scopes?.filter { it.using && !it.agreed }?.map { it.id } ?: emptyList()

        if (requiredScopes.isNotEmpty()) {
            UserApiClient.instance.loginWithNewScopes(
                context = context,
                scopes = requiredScopes,
                callback = ScopeLoginCallback(
                    callback = callback,
                    context = context,
                    allowMultiple = allowMultiple,
                    popup = popup,
                    tabParams = tabParams,
                )
            )
        } else {
            PickerLauncher.instance.startTabPicker(
                context = context,
                allowMultiple = allowMultiple,
                popup = popup,
                tabParams = tabParams,
                callback = callback
            )
        }
    }
}
