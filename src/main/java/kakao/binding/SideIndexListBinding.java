/*
 * Groups a RecyclerView with the SideIndexView shown beside it under one ConstraintLayout root,
 * with views supplied by the caller.
 */
package kakao.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.view.SideIndexView;

public final class SideIndexListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SideIndexView sideIndex;

    /**
     * Callers pass views they have already found, and this class keeps all three references
     * without checking or changing them.
     */
    public SideIndexListBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView,
            @NonNull SideIndexView sideIndex) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.sideIndex = sideIndex;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
