/*
 * Collects the views of the friend picker screen, namely the title and subtitle texts, an
 * EmptyView, a ViewPager2 with its TabLayout and a nested toolbar binding, all under one
 * ConstraintLayout root. Callers construct it with views they have already found, and getRoot
 * returns that root.
 */
package kakao.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.kakao.sdk.friend.view.EmptyView;

public final class FriendPickerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * The toolbar is a separate binding whose own views are reached through it, for example
     * toolbar.backButton.
     */
    @NonNull
    public final PickerToolbarBinding toolbar;

    /**
     * No lookup or checking happens here, so every argument must already come from the same
     * inflated picker layout.
     */
    public FriendPickerBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
            @NonNull EmptyView emptyView, @NonNull TextView subtitleText,
            @NonNull ViewPager2 viewPager, @NonNull TabLayout tabLayout,
            @NonNull PickerToolbarBinding toolbar) {
        this.root = root;
        this.titleText = titleText;
        this.emptyView = emptyView;
        this.subtitleText = subtitleText;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
