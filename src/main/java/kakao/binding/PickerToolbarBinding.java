/*
 * Binds the picker toolbar, with its back and done buttons, the picked-count text and the title.
 * The bind method resolves five required children under an already inflated ConstraintLayout, in
 * the order back, done, done layout, count and title, and stops at the first one that is missing.
 * FriendPickerBinding holds the resulting object as its toolbar.
 */
package kakao.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esdk.third.kakaogame.R;

/**
 * Contains bind() for the picker toolbar with back and done buttons.
 */
public final class PickerToolbarBinding implements ViewBinding {
    /**
     * All six fields are set once in the constructor and point into the same inflated toolbar
     * view.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageButton backButton;

    /**
     * doneButton is a TextView rather than a Button, and its separate container is held in
     * doneButtonLayout.
     */
    @NonNull
    public final TextView doneButton;

    @NonNull
    public final ConstraintLayout doneButtonLayout;

    @NonNull
    public final TextView pickedCountText;

    @NonNull
    public final TextView titleText;

    public PickerToolbarBinding(@NonNull ConstraintLayout root, @NonNull ImageButton backButton,
            @NonNull TextView doneButton, @NonNull ConstraintLayout doneButtonLayout,
            @NonNull TextView pickedCountText, @NonNull TextView titleText) {
        this.root = root;
        this.backButton = backButton;
        this.doneButton = doneButton;
        this.doneButtonLayout = doneButtonLayout;
        this.pickedCountText = pickedCountText;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static PickerToolbarBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id first, so any failed check jumps out of the block with id
        // naming the view that was not found.
        missingId: {
            id = R.id.back_btn;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.done_btn;
            TextView doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.done_btn_layout;
            ConstraintLayout doneButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (doneButtonLayout == null) {
                break missingId;
            }

            id = R.id.picked_count_tv;
            TextView pickedCountText = ViewBindings.findChildViewById(rootView, id);
            if (pickedCountText == null) {
                break missingId;
            }

            // The title child has the id title, not a _tv id like the count text.
            id = R.id.title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast only after all five children are found, so it must be a
            // ConstraintLayout.
            return new PickerToolbarBinding((ConstraintLayout) rootView, backButton, doneButton,
                    doneButtonLayout, pickedCountText, titleText);
        }
        // For example, if back_btn and done_btn are found but done_btn_layout is not, the
        // exception names done_btn_layout and the later views are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
