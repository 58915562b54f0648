/*
 * Inflates the empty-search-result layout and binds its single text view. The inflate method
 * creates the views, optionally adds them to a parent, checks that the required text child exists
 * and wraps both views in a new binding.
 */
package kakao.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esdk.third.kakaogame.R;

/**
 * Contains inflate() for {@link R.layout#kakao_sdk_empty_search_result_text}
 */
public final class EmptySearchResultBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView emptyText;

    public EmptySearchResultBinding(@NonNull LinearLayout root, @NonNull TextView emptyText) {
        this.root = root;
        this.emptyText = emptyText;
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
    public static EmptySearchResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        final @NonNull LinearLayout root;
        final @NonNull TextView emptyText;

        // The parent is passed for layout parameters only, with attach false, so the inflated root
        // is what gets cast and wrapped below.
        View rootView = inflater.inflate(R.layout.kakao_sdk_empty_search_result_text, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }

        // The layout's root element must be a LinearLayout; getRoot and getLayout both return it.
        root = (LinearLayout) rootView;
        int id;
        id = R.id.empty_search_result_text;
        // The search covers only the subtree under rootView, so the text must be a descendant of
        // this inflated layout.
        emptyText = ViewBindings.findChildViewById(rootView, id);
        // A missing child fails at once, with its resource name in the message, rather than
        // leaving a null field in the binding.
        if (emptyText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new EmptySearchResultBinding(root, emptyText);
    }
}
