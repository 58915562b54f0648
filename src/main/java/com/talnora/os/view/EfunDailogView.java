/*
 * Builds a fixed-size dialog panel in code with a background image, a title strip holding a
 * centred title image and a close button, a scrollable text area in the middle, and a confirm
 * button at the bottom. Every child size comes from the width and height passed to the
 * constructor, through integer ratios. Both buttons dismiss the PopupWindow given through
 * setPopupWindow and then notify the optional listener, so the popup must be set before either
 * button is tapped. Callers fill in the message through getContentTv.
 */
package com.talnora.os.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talnora.kakao.widget.MTextView;
import com.talnora.os.popup.EfunDialog;
import com.talnora.os.util.EfunKkHelper;

import java.lang.ref.SoftReference;

/**
 * 对话框
 */
public class EfunDailogView extends RelativeLayout {
    /**
     * Title image size, set in the constructor: 570/615 of the panel width, with the height kept
     * at a 543:67 ratio to that width.
     */
    private int titlewidth;
    private int titleheight;
    private RelativeLayout titleRl;
    private RelativeLayout titleImage;
    private RelativeLayout contentRl;
    private RelativeLayout bottomRl;

    private MTextView contentTv;

    private ImageView okImage;

    private ImageView close_bt;

    /**
     * Confirm button size: 214/615 of the panel width, with the height kept at a 214:69 ratio to
     * that width.
     */
    private int okwidth;
    private int okheight;

    /**
     * Optional, and each click handler checks it for null after dismissing the popup.
     */
    private EfunDialog.OnButtonClickListiner onButtonClickListiner;

    public void setOnButtonClickListiner(EfunDialog.OnButtonClickListiner onButtonClickListiner) {
        this.onButtonClickListiner = onButtonClickListiner;
    }

    /**
     * Must be set before any button is clicked, because both click handlers call dismiss on it
     * directly.
     */
    private PopupWindow popupWindow;

    public MTextView getContentTv() {
        return contentTv;
    }


    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * 构造函数
     */
    @SuppressWarnings("deprecation")
    public EfunDailogView(Context context, int bcwidth, int bcheight) {
        super(context);

        // Multiplying before dividing keeps integer precision. For example, bcwidth 615 gives
        // titlewidth 570 and titleheight 570*67/543 = 70.
        titlewidth = bcwidth * 570 / 615;
        titleheight = titlewidth * 67 / 543;

        // With bcwidth 615 this gives okwidth 214 and okheight 69.
        okwidth = bcwidth * 214 / 615;
        okheight = okwidth * 69 / 214;
        //设置弹窗的宽高
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                bcwidth, bcheight);
        //设置重心
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setLayoutParams(params);
        //设置总布局背景图片
        SoftReference<BitmapDrawable> baseBitmapReference = new SoftReference<BitmapDrawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(context, "efun_kr_kakao_dialog_bg", bcwidth, bcheight).get()));
        this.setBackgroundDrawable(baseBitmapReference.get());
        //标题栏布局
        titleRl = new RelativeLayout(context);
        RelativeLayout.LayoutParams params_titleRl = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, titleheight);
        titleRl.setLayoutParams(params_titleRl);
        this.addView(titleRl);
        //标题背景
		titleRl.setBackgroundResource(0);
        //标题图片
        titleImage = new RelativeLayout(context);
        RelativeLayout.LayoutParams params_title = new RelativeLayout.LayoutParams(
                titlewidth, titleheight);
        // Centres the title image inside the full-width title strip.
        params_title.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        titleImage.setLayoutParams(params_title);
        SoftReference<BitmapDrawable> bitmapReferencetitleImage = new SoftReference<BitmapDrawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(context, "efun_kr_kakao_dialog_bg_title", bcwidth, bcheight).get()));
        //标题背景
        titleImage.setBackgroundDrawable(bitmapReferencetitleImage.get());
        titleImage.setClickable(false);
        titleRl.addView(titleImage);

        //添加关闭按钮
        close_bt = new ImageView(context);
        // The close button is a square whose side equals the title height. It is pinned to the top
        // right of the strip, so it sits over the strip's right end.
        RelativeLayout.LayoutParams params_close_button = new RelativeLayout.LayoutParams(
                titleheight, titleheight); // 按钮的宽高
        params_close_button.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE); // 按钮的位置
        params_close_button.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        close_bt.setLayoutParams(params_close_button);
        // 加入按钮图片
		close_bt.setBackgroundResource(EfunKkHelper.getDrawableIdByName(
				context, "efun_kr_kakao_btn_close_selector"));
        close_bt.setClickable(true);
        close_bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed first, and then the negative callback runs.
                popupWindow.dismiss();
                if (onButtonClickListiner != null) {
                    onButtonClickListiner.onNegativeButtonClick();
                }
            }
        });
        titleRl.addView(close_bt);
        //中间显示内容布局
        contentRl = new RelativeLayout(context);
        // 计算此内容块的宽高(高=总高-标题栏-标题与内容边界条-底部按钮-内容与底部按钮边界条)
        RelativeLayout.LayoutParams params_titlecontentRl = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, bcheight - titleheight - titleheight * 1 / 3
                - okheight - okheight / 2);
        // The top margin is titleheight*4/3, which leaves a gap of a third of a title height under
        // the strip. With bcheight 400, titleheight 70 and okheight 69, the content height is
        // 400-70-23-69-34 = 204 and the top margin is 93.
        params_titlecontentRl.setMargins(0, titleheight + titleheight * 1 / 3, 0, 0);
        params_titlecontentRl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        contentRl.setLayoutParams(params_titlecontentRl);
        this.addView(contentRl);
        //显示的内容
        contentTv = new MTextView(context);
        // The text is 4/5 of the panel width and centred in the content area.
        // ScrollingMovementMethod lets long text scroll inside the view.
        RelativeLayout.LayoutParams params_content = new RelativeLayout.LayoutParams(
                bcwidth * 4 / 5, LayoutParams.WRAP_CONTENT);
        params_content.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentTv.setLayoutParams(params_content);
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentTv.setScrollContainer(true);
        contentTv.setMaxHeight(bcheight);
        contentTv.setTextSize(EfunKkHelper.countTextSize(context, 2.5f));
        contentTv.setTextColor(0xffffa229);
        contentTv.setText("");
        contentRl.addView(contentTv);

        //确认按钮布局
        bottomRl = new RelativeLayout(context);
        RelativeLayout.LayoutParams params_bottomRl = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, okheight + okheight / 2);
        // The top margin is bcheight minus 7/4 of okheight. With bcheight 400 and okheight 69 the
        // strip starts at 400-69-51 = 280, is 103 tall, and so ends 17 above the panel bottom. The
        // button is centred inside it.
        params_bottomRl.setMargins(0, bcheight - okheight - okheight * 3 / 4, 0, 0);
        bottomRl.setLayoutParams(params_bottomRl);
        this.addView(bottomRl);


        //确认按钮
        okImage = new ImageView(context);
        RelativeLayout.LayoutParams params_ok = new RelativeLayout.LayoutParams(
                okwidth, okheight);
        params_ok.addRule(RelativeLayout.CENTER_IN_PARENT);
        okImage.setLayoutParams(params_ok);
        //确认按钮图片
		okImage.setBackgroundResource(EfunKkHelper.getDrawableIdByName(context,
				"efun_kr_kakao_dialog_btn_queren_selector"));
        okImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed first, and then the positive callback runs.
                popupWindow.dismiss();
                if (onButtonClickListiner != null) {
                    onButtonClickListiner.onPositiveButtonClick();
                }
            }
        });
        bottomRl.addView(okImage);

    }


}
