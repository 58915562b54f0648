/*
 * Groups the views of an empty friends-list screen, namely a ConstraintLayout root, an EmptyView
 * and a LinearLayout container; getRoot exposes the root.
 */
package kakao.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.view.EmptyView;

public final class EmptyFriendsListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final LinearLayout container;

    /**
     * The views arrive already resolved from the caller, because this class has no inflate or bind
     * method to find them.
     */
    public EmptyFriendsListBinding(@NonNull ConstraintLayout root, @NonNull EmptyView emptyView,
            @NonNull ErrorLayoutBinding errorLayout, @NonNull LinearLayout container) {
        this.root = root;
        this.emptyView = emptyView;
        this.container = container;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
