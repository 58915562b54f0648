/*
 * Binds an error view that shows a message with a refresh button. The bind method checks that
 * three required children exist under an already inflated view, in a fixed order, before casting
 * the root to a ConstraintLayout and building the binding. The first child it fails to find stops
 * the process with an exception.
 */
package kakao.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esdk.third.kakaogame.R;

/**
 * Contains bind() for the error view with a message and a refresh button.
 */
public final class ErrorLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    public ErrorLayoutBinding(@NonNull ConstraintLayout root,
            @NonNull LinearLayout errorLayout,
            @NonNull TextView errorMessage,
            @NonNull ImageButton refreshButton) {
        this.root = root;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ErrorLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump to a single error path; only the
        // successful return leaves the block another way.
        missingId: {
            id = R.id.error_layout;
            LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = R.id.error_message;
            TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            id = R.id.refresh_button;
            ImageButton refreshButton = ViewBindings.findChildViewById(rootView, id);
            if (refreshButton == null) {
                break missingId;
            }

            return new ErrorLayoutBinding((ConstraintLayout) rootView, errorLayout, errorMessage,
                    refreshButton);
        }
        // id still holds the lookup that failed; for example, if error_layout and error_message
        // are found but refresh_button is not, the message names refresh_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
