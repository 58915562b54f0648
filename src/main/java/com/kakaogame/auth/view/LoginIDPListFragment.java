/*
 * Shows a dialog that lists identity-provider login choices built from a list of provider codes,
 * and reports the user's pick or cancel through LoginIDPListListener. newInstance stores the codes
 * and request type, and setCallbackListener supplies the listener that the click handlers call.
 * getLayoutView builds a fresh view each time it is called. It uses one column in portrait, or in
 * landscape with three or fewer codes, and otherwise two alternating columns. The view is built in
 * onCreateDialog and rebuilt in onResume and on orientation changes, where the window is also
 * resized to the display size.
 */
package com.kakaogame.auth.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.esdk.third.kakaogame.R;
import com.kakaogame.KGIdpProfile;
import com.kakaogame.Logger;
import com.kakaogame.core.CoreManager;
import com.kakaogame.util.DisplayUtil;
import com.kakaogame.util.ResourceUtil;

import java.io.File;
import java.util.List;

public class LoginIDPListFragment extends DialogFragment {
    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String TAG = "LoginPopupFragment";

    /**
     * Receives either the tapped provider code or a cancel. A cancel comes from the close button,
     * the back key, or a null code list at dialog creation.
     */
    public interface LoginIDPListListener {
        void onSelectIdp(String idpCode);
        void onUserCanceled();
    }

    /**
     * Codes in display order. When null, getLayoutView returns null and onCreateDialog reports a
     * cancel instead of building a dialog. Codes that match no known branch are logged and get no
     * item.
     */
    private List<String> idpCodes;
    /**
     * CONNECT selects the connect title and connect item texts; any other value uses the login
     * texts.
     */
    private LoginUIManager.RequestType requestType;
    private LoginIDPListListener callbackListener;
    /**
     * Orientation recorded by the last onConfigurationChanged call. -1 means none yet, which makes
     * the next configuration change rebuild the view; onCreateDialog resets it to -1.
     */
    private int preOrientation = -1;
    /**
     * Title of the most recently built layout; it is reassigned on every getLayoutView call.
     */
    TextView titleView;

    /**
     * The fields are set on the new instance rather than through an arguments Bundle. The listener
     * is attached separately with setCallbackListener.
     */
    public static LoginIDPListFragment newInstance(List<String> idpCodes, LoginUIManager.RequestType requestType) {
        LoginIDPListFragment fragment = new LoginIDPListFragment();
        fragment.idpCodes   = idpCodes;
        fragment.requestType = requestType;

        return fragment;
    }

    /**
     * Should be called before the user can tap an item or the close button, since those handlers
     * call the listener directly.
     */
    public void setCallbackListener(LoginIDPListListener listener) {
        callbackListener = listener;
    }


    /**
     * Inflates the layout, sets the title, then fills the lists. The title is set before the null
     * check, so a null code list still inflates and titles a view before returning null.
     */
    private View getLayoutView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.kakao_game_sdk_login, null);
        Typeface tf = null;
        // The system CJK font is applied only when that file exists on the device; otherwise the
        // layout's own typeface stays.
        File font = new File("/system/fonts/NotoSansCJK-Regular.ttc");

        titleView = (TextView) view.findViewById(R.id.kakao_game_login_title);
        if (font.exists()) {
            tf = Typeface.createFromFile("/system/fonts/NotoSansCJK-Regular.ttc");
            titleView.setTypeface(tf);
            // Turning off font padding removes the extra space above and below the glyphs that
            // this font would otherwise add.
            titleView.setIncludeFontPadding(false);
        }

        if (requestType == LoginUIManager.RequestType.CONNECT) {
            titleView.setText(R.string.kakao_game_sdk_connect_title);
        } else {
            // The login title is looked up by resource name through CoreManager, while the connect
            // title uses a resource id.
            titleView.setText(CoreManager.getResourceString("kakao_game_sdk_login_title"));
        }

        if (idpCodes == null) {
            return null;
        }

        // Portrait always uses the single list and leaves the multi-column container untouched.
        if (DisplayUtil.isScreenPortrait(getActivity())) {
            ViewGroup idpListView = (ViewGroup) view.findViewById(R.id.kakao_game_login_idp_list);
            setIdpItemView(idpListView, requestType);
        } else {
            // Example: in landscape with 5 codes, the single list is hidden and the codes are
            // split across two columns; with 3 codes, the multi-column container is hidden and all
            // 3 go into the single list.
            if (idpCodes.size() > 3) {
                view.findViewById(R.id.kakao_game_login_idp_list).setVisibility(View.GONE);
                ViewGroup idpListView1 = (ViewGroup) view.findViewById(R.id.kakao_game_login_idp_list1);
                ViewGroup idpListView2 = (ViewGroup) view.findViewById(R.id.kakao_game_login_idp_list2);

                setIdpItemView(idpListView1, idpListView2, requestType);
            } else {
                view.findViewById(R.id.kakao_game_login_idp_list_multi).setVisibility(View.GONE);
                ViewGroup idpListView = (ViewGroup) view.findViewById(R.id.kakao_game_login_idp_list);
                setIdpItemView(idpListView, requestType);
            }
        }

        // The close button reports a cancel and then dismisses the dialog.
        View vClose = view.findViewById(R.id.kakao_game_login_close);
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackListener.onUserCanceled();
                dismiss();
            }
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getLayoutView();

        if (view == null) {
            if (callbackListener != null) {
                callbackListener.onUserCanceled();
            } else {
                Logger.e(TAG, "callbackListener is null.");
            }
            return null;
        }

        preOrientation = -1;
        DisplayUtil.checkSystemFontSize(getActivity());

        // The dialog's title bar, outside-touch behaviour and background are adjusted later, in
        // onCreateView.
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }


    /**
     * Two-column variant. Each recognised code becomes an item followed by a spacer, placed in the
     * left or right column by its index. Example: codes A, B, C give A and C on the left and B on
     * the right; the right column then gets the padding item.
     */
    private void setIdpItemView(ViewGroup leftListView, ViewGroup rightListView, LoginUIManager.RequestType requestType) {
        Activity activity = getActivity();

        for (int i = 0; i < idpCodes.size(); i++) {
            View idpItemView = null;

            String idpCode = idpCodes.get(i);

            // Each branch inflates the same item layout and differs only in background and icon.
            // The first branch uses the yellow background, Guest uses grey, and the rest use
            // white. Gamania and Guest share the same icon.
            if (KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode)) {
                idpItemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpItemView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_yellow);

                ImageView icon = (ImageView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                icon.setImageResource(R.drawable.login_ico_talk_black);

            } else if (KGIdpProfile.KGIdpCode.Facebook.getCode().equalsIgnoreCase(idpCode)) {
                idpItemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpItemView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);

                ImageView icon = (ImageView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                icon.setImageResource(R.drawable.login_ico_fb);

            } else if (KGIdpProfile.KGIdpCode.Google.getCode().equalsIgnoreCase(idpCode)) {
                idpItemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpItemView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);

                ImageView icon = (ImageView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                icon.setImageResource(R.drawable.login_ico_google);

            } else if (KGIdpProfile.KGIdpCode.SigninWithApple.getCode().equalsIgnoreCase(idpCode)) {
                idpItemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpItemView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);

                ImageView icon = (ImageView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                icon.setImageResource(R.drawable.login_ico_siwa);

            } else if (KGIdpProfile.KGIdpCode.Gamania.getCode().equalsIgnoreCase(idpCode)) {
                idpItemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpItemView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);

                ImageView icon = (ImageView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                icon.setImageResource(R.drawable.login_ico_guest2);

            } else if (KGIdpProfile.KGIdpCode.Twitter.getCode().equalsIgnoreCase(idpCode)) {
                idpItemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpItemView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);

                ImageView icon = (ImageView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                icon.setImageResource(R.drawable.login_ico_twitter);

            } else if (KGIdpProfile.KGIdpCode.Guest.getCode().equalsIgnoreCase(idpCode)) {
                idpItemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpItemView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_grey);

                ImageView icon = (ImageView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                icon.setImageResource(R.drawable.login_ico_guest2);

            }

            if (idpItemView != null) {
                // The display name comes from a string resource whose name is kakao_game_sdk_idp_
                // followed by the code. It fills the connect text and the generic login text,
                // while four codes use their own fixed login strings instead.
                String idpName = ResourceUtil.getString(activity, "kakao_game_sdk_idp_" + idpCode);
                Typeface tf = null;
                File font = new File("/system/fonts/NotoSansCJK-Regular.ttc");
                TextView idpNameView = (TextView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_name);
                if (font.exists()) {
                    tf = Typeface.createFromFile("/system/fonts/NotoSansCJK-Regular.ttc");
                    idpNameView.setTypeface(tf);
                    idpNameView.setIncludeFontPadding(false);
                }
                if (requestType == LoginUIManager.RequestType.CONNECT) {
                    idpNameView.setText(ResourceUtil.getString(activity, R.string.kakao_game_sdk_connect_idp, idpName));
                } else {
                    if (KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode)) {
                        idpNameView.setText(R.string.kakao_game_sdk_login_idp_kakao);
                    } else if (KGIdpProfile.KGIdpCode.SigninWithApple.getCode().equalsIgnoreCase(idpCode)) {
                        idpNameView.setText(R.string.kakao_game_sdk_login_idp_siwa);
                    } else if (KGIdpProfile.KGIdpCode.Guest.getCode().equalsIgnoreCase(idpCode)) {
                        idpNameView.setText(R.string.kakao_game_sdk_login_idp_guest);
                    } else if (KGIdpProfile.KGIdpCode.Twitter.getCode().equalsIgnoreCase(idpCode)) {
                        idpNameView.setText(R.string.kakao_game_sdk_login_idp_twitter);
                    } else {
                        idpNameView.setText(ResourceUtil.getString(activity, R.string.kakao_game_sdk_login_idp, idpName));
                    }
                }

                // The column follows the code's position in idpCodes, counting every position. For
                // indexes 0 to 4, the left column gets 0, 2 and 4 and the right gets 1 and 3.
                ViewGroup listView = (i % 2 == 0) ? leftListView : rightListView;
                listView.addView(idpItemView);

                idpItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the code for this item, then closes the dialog.
                        callbackListener.onSelectIdp(idpCode);
                        dismiss();
                    }
                });

                View space = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item_space);
                listView.addView(space);
            } else {
                Logger.e(TAG, "Not Exist Idp View: " + idpCode);
            }
        }

        // pad the right column with an empty item so both columns have equal height
        if (idpCodes.size() % 2 == 1) {
            // The padding item keeps the layout's default text, background and icon, and has no
            // click listener.
            View idpItemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
            rightListView.addView(idpItemView);

            View space = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item_space);
            rightListView.addView(space);
        }
    }

    /**
     * Single-column variant. It builds items the same way as the two-column one and appends them
     * to one list in code order, each followed by a spacer.
     */
    private void setIdpItemView(ViewGroup idpListView, LoginUIManager.RequestType requestType) {
        Activity activity = getActivity();

        // The loop variable is final so the anonymous click listener below can capture it.
        for (final String idpCode : idpCodes) {
            View idpItemView = null;

            if (KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode)) {
                idpItemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpItemView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_yellow);

                ImageView icon = (ImageView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                icon.setImageResource(R.drawable.login_ico_talk_black);

            } else if (KGIdpProfile.KGIdpCode.Facebook.getCode().equalsIgnoreCase(idpCode)) {
                idpItemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpItemView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);

                ImageView icon = (ImageView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                icon.setImageResource(R.drawable.login_ico_fb);

            } else if (KGIdpProfile.KGIdpCode.Google.getCode().equalsIgnoreCase(idpCode)) {
                idpItemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpItemView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);

                ImageView icon = (ImageView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                icon.setImageResource(R.drawable.login_ico_google);

            } else if (KGIdpProfile.KGIdpCode.SigninWithApple.getCode().equalsIgnoreCase(idpCode)) {
                idpItemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpItemView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);

                ImageView icon = (ImageView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                icon.setImageResource(R.drawable.login_ico_siwa);

            } else if (KGIdpProfile.KGIdpCode.Gamania.getCode().equalsIgnoreCase(idpCode)) {
                idpItemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpItemView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);

                ImageView icon = (ImageView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                icon.setImageResource(R.drawable.login_ico_guest2);

            } else if (KGIdpProfile.KGIdpCode.Twitter.getCode().equalsIgnoreCase(idpCode)) {
                idpItemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpItemView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_white);

                ImageView icon = (ImageView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                icon.setImageResource(R.drawable.login_ico_twitter);

            } else if (KGIdpProfile.KGIdpCode.Guest.getCode().equalsIgnoreCase(idpCode)) {
                idpItemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                idpItemView.setBackgroundResource(R.drawable.zinny_sdk_popup_item_grey);

                ImageView icon = (ImageView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                icon.setImageResource(R.drawable.login_ico_guest2);

            }

            if (idpItemView != null) {
                String idpName = ResourceUtil.getString(activity, "kakao_game_sdk_idp_" + idpCode);
                Typeface tf = null;
                File font = new File("/system/fonts/NotoSansCJK-Regular.ttc");
                TextView idpNameView = (TextView) idpItemView.findViewById(R.id.kakao_game_login_idp_item_name);
                if (font.exists()) {
                    tf = Typeface.createFromFile("/system/fonts/NotoSansCJK-Regular.ttc");
                    idpNameView.setTypeface(tf);
                    idpNameView.setIncludeFontPadding(false);
                }
                if (requestType == LoginUIManager.RequestType.CONNECT) {
                    idpNameView.setText(ResourceUtil.getString(activity, R.string.kakao_game_sdk_connect_idp, idpName));
                } else {
                    if (KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode)) {
                        idpNameView.setText(R.string.kakao_game_sdk_login_idp_kakao);
                    } else if (KGIdpProfile.KGIdpCode.SigninWithApple.getCode().equalsIgnoreCase(idpCode)) {
                        idpNameView.setText(R.string.kakao_game_sdk_login_idp_siwa);
                    } else if (KGIdpProfile.KGIdpCode.Guest.getCode().equalsIgnoreCase(idpCode)) {
                        idpNameView.setText(R.string.kakao_game_sdk_login_idp_guest);
                    } else if (KGIdpProfile.KGIdpCode.Twitter.getCode().equalsIgnoreCase(idpCode)) {
                        idpNameView.setText(R.string.kakao_game_sdk_login_idp_twitter);
                    } else {
                        idpNameView.setText(ResourceUtil.getString(activity, R.string.kakao_game_sdk_login_idp, idpName));
                    }
                }

                idpListView.addView(idpItemView);

                idpItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbackListener.onSelectIdp(idpCode);
                        dismiss();
                    }
                });

                // A spacer follows every item, including the last one.
                View space = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item_space);
                idpListView.addView(space);
            } else {
                Logger.e(TAG, "Not Exist Idp View: " + idpCode);
            }
        }
    }

    private void calculateViewSize() {
        // Sets the dialog window's width and height to the display size reported by DisplayUtil.
        // The dialog must already exist when this is called.
        WindowManager.LayoutParams lpWindow = getDialog().getWindow().getAttributes();
        lpWindow.width = DisplayUtil.getDisplayWidth(getActivity());
        lpWindow.height = DisplayUtil.getDisplayHeight(getActivity());

        getDialog().getWindow().setAttributes(lpWindow);
    }

    @Override
    public void onResume() {
        if (getDialog() != null) {
            View view = getLayoutView();

            calculateViewSize();

            getDialog().setContentView(view);
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        // Runs after super.onStart so the window attributes change on the dialog's existing
        // window.
        super.onStart();

        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window behind the dialog is dimmed by a factor of 0.88; the dim flag is needed for
        // dimAmount to take effect.
        layoutParams.dimAmount = 0.88f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touches outside the dialog do not close it, so a user cancel comes only from the
            // close button or the back key.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        if (callbackListener != null) {
                            callbackListener.onUserCanceled();
                        }
                    }
                    // The cancel is told once, on the key's release, when the dialog cancels.
                    // Returning false lets the dialog still run its default back-key handling
                    // after the listener is told of the cancel.
                    return false;
                }
            });
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        try {
            super.show(manager, tag);
            manager.executePendingTransactions();
            getDialog().getWindow().setGravity(Gravity.CENTER);
        } catch (IllegalStateException e) {
            // An IllegalStateException from showing is logged at debug level and not rethrown.
            Logger.d(TAG, "Show Exception", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Logger.d(TAG, "onConfigurationChanged!! : " + newConfig.orientation + "vs" + this.preOrientation);

        if ((this.preOrientation < 0 || newConfig.orientation != this.preOrientation) && getDialog() != null) {
            View view = getLayoutView();

            calculateViewSize();

            getDialog().setContentView(view);
        }

        // The new orientation is recorded even when no dialog exists, so it becomes the baseline
        // for the next comparison.
        this.preOrientation = newConfig.orientation;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
