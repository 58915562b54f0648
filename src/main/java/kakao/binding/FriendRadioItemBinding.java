/*
 * Holds the radio button and count text of a selectable friend-list row under a ConstraintLayout
 * root, with views supplied by the caller.
 */
package kakao.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FriendRadioItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatRadioButton radioButton;

    @NonNull
    public final TextView countText;

    /**
     * The background ImageView is accepted as an argument; only radioButton and countText become
     * fields.
     */
    public FriendRadioItemBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatRadioButton radioButton, @NonNull ImageView background,
            @NonNull TextView countText) {
        this.root = root;
        this.radioButton = radioButton;
        this.countText = countText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Gives the root already typed as ConstraintLayout, the same instance that getRoot returns as
     * a plain View.
     */
    @NonNull
    public ConstraintLayout getLayout() {
        return root;
    }

}
