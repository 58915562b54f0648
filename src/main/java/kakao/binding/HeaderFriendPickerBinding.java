/*
 * Inflates the friend picker header and binds its title text. The inflate method creates the
 * layout, attaches it to a parent if asked, checks that the title child exists and returns a
 * binding around the root and the title.
 */
package kakao.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esdk.third.kakaogame.R;

/**
 * Contains inflate() for {@link R.layout#kakao_sdk_header_friend_picker}
 */
public final class HeaderFriendPickerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    public HeaderFriendPickerBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText) {
        this.root = root;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public ConstraintLayout getLayout() {
        return root;
    }

    @NonNull
    public static HeaderFriendPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        final @NonNull ConstraintLayout root;
        final @NonNull TextView titleText;

        // Attach is always false in this call so that the return value is the header root; the
        // requested attach happens in the next step.
        View rootView = inflater.inflate(R.layout.kakao_sdk_header_friend_picker, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }

        // The header layout's root element must be a ConstraintLayout, and getLayout returns it
        // with that type.
        root = (ConstraintLayout) rootView;
        int id;
        // The title is looked up by the id title_tv, which differs from the field name titleText.
        id = R.id.title_tv;
        titleText = ViewBindings.findChildViewById(rootView, id);
        // Failing early with the resource name of the id prevents a binding that holds a null
        // title.
        if (titleText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new HeaderFriendPickerBinding(root, titleText);
    }
}
