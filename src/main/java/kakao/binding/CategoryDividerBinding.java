/*
 * Wraps a divider layout whose root is a LinearLayout and which has no child views to look up, so
 * inflate only inflates the layout, optionally attaches it, casts the root and wraps it.
 */
package kakao.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.esdk.third.kakaogame.R;

/**
 * Contains inflate() for {@link R.layout#kakao_sdk_category_divider}
 */
public final class CategoryDividerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    public CategoryDividerBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public LinearLayout getLayout() {
        return root;
    }

    @NonNull
    public static CategoryDividerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        final @NonNull LinearLayout root;

        // Inflating with attach false and then adding the view by hand means inflate returns the
        // layout root itself, not the parent.
        View rootView = inflater.inflate(R.layout.kakao_sdk_category_divider, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the layout's root element to be a LinearLayout; getRoot and getLayout
        // both return this same object.
        root = (LinearLayout) rootView;

        return new CategoryDividerBinding(root);
    }
}
