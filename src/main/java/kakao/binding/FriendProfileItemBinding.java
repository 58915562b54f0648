/*
 * Holds the name text and profile image of a friend list row under a ConstraintLayout root.
 * Callers build it from views they have already found.
 */
package kakao.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.view.SquircleImageView;

public final class FriendProfileItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final SquircleImageView profileImage;

    /**
     * The background ImageView is accepted as an argument, while only the name text and the
     * profile image become fields.
     */
    public FriendProfileItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView background,
            @NonNull TextView nameText, @NonNull SquircleImageView profileImage) {
        this.root = root;
        this.nameText = nameText;
        this.profileImage = profileImage;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Returns the same object as getRoot, but typed as ConstraintLayout so callers can use it
     * without a cast.
     */
    @NonNull
    public ConstraintLayout getLayout() {
        return root;
    }

}
