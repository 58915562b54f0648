/*
 * Links a NestedScrollableHost root to the RecyclerView it wraps, so both can be reached from a
 * single object.
 */
package kakao.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.view.NestedScrollableHost;

public final class NestedScrollListBinding implements ViewBinding {
    @NonNull public final NestedScrollableHost root;

    @NonNull public final RecyclerView recyclerView;

    /**
     * Both views come from the caller already resolved, and getRoot returns the host.
     */
    public NestedScrollListBinding(
            @NonNull NestedScrollableHost root,
            @NonNull RecyclerView recyclerView
    ) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull public View getRoot() {
        return root;
    }

}
