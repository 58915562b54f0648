/*
 * Builds a popup dialog view entirely in code: a fixed-size transparent root holds a dialog body
 * pinned to its bottom-right corner, plus an image at its top-left drawn above that body. The
 * constructor derives every child size from the body size and the root size, so the title, text
 * area and button strip stack without gaps. Callers fill the text through getContentTv, hand over
 * the showing PopupWindow with setPopupWindow, and may register a listener. The close and confirm
 * buttons each dismiss that window, then report a negative or positive click.
 */
package com.talnora.os.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.os.popup.EfunDialog;
import com.talnora.os.util.EfunKkHelper;

import java.lang.ref.SoftReference;

/**
 *  @Description: 带美女图片的对话框视图
 */
public class EfunMMDailogView extends RelativeLayout {

	/*上半部分背景*/
	private RelativeLayout titleImage;
	/**
	 * Full-width title strip that holds the centred title image and the close button at its
	 * top-right.
	 */
	private RelativeLayout titleRl;
	private ImageView close_bt;
	/*中间文字区域*/
	private RelativeLayout contentRl;
	/*中间文字内容*/
	private TextView contentTv;
	/*下半部分背景*/
	private RelativeLayout bottomRl;
	/*确认按钮*/
	private ImageView okImage;
	/*美女图片*/
	private ImageView mmImage;
	//对应到activity中的点击按钮的回调方法
	private EfunDialog.OnButtonClickListiner onButtonClickListiner;
	//对应到activity中的弹框，目的是让弹框能够被关闭
	private PopupWindow popupWindow;

	/**
	 * Pixel sizes computed once in the constructor; each height keeps its image's proportions from
	 * the matching width.
	 */
	private int okwidth;
	private int okheight;
	private int titleheight;
	private int titlewidth;
	private int mmwidth;
	private int mmheight;

	public void setOnButtonClickListiner(
			EfunDialog.OnButtonClickListiner onButtonClickListiner) {
		this.onButtonClickListiner = onButtonClickListiner;
	}

	public TextView getContentTv() {
		return contentTv;
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	public EfunMMDailogView(Context context,int bcwidth,int bcheight,int widthstep,int heightstep){
		super(context);

		// For example, bcwidth 615 gives titlewidth 570 and titleheight 570*67/543 = 70 after
		// integer division, while okwidth is 214 and okheight is 69.
		titlewidth=bcwidth*570/615;
		titleheight =titlewidth*67/543;
		okwidth=bcwidth*214/615;
		okheight=okwidth*69/214;

		// The image fills the root's full height, and its width follows from that height.
		mmheight=heightstep;
		mmwidth=mmheight*337/568;

		RelativeLayout.LayoutParams viewlayout=new RelativeLayout.LayoutParams(widthstep, heightstep);
		this.setLayoutParams(viewlayout);
		this.setBackgroundColor(Color.TRANSPARENT);

		//对话框主体，位于右下角
		RelativeLayout rightLl=new RelativeLayout(context);
		RelativeLayout.LayoutParams params_rightLl=new RelativeLayout.LayoutParams(bcwidth,bcheight);
		// These margins push the body to the bottom-right of the root; they stay non-negative only
		// while the body fits inside the root.
		params_rightLl.setMargins(widthstep-bcwidth,heightstep-bcheight, 0, 0);
		rightLl.setGravity(Gravity.CENTER_HORIZONTAL);
		rightLl.setLayoutParams(params_rightLl);
		rightLl.setBackgroundDrawable(new SoftReference<Drawable>(new BitmapDrawable(
				EfunKkHelper.getBitmapById(context, "efun_kr_kakao_dialog_bg",bcwidth,bcheight).get())).get());
		this.addView(rightLl);

		//title
		titleRl =new RelativeLayout(context);
		RelativeLayout.LayoutParams params_titleRl=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,titleheight);
		titleRl.setLayoutParams(params_titleRl);
		rightLl.addView(titleRl);
		// ID_NULL is 0, so this call leaves the title strip with no background resource.
		titleRl.setBackgroundResource(Resources.ID_NULL);

		//标题图片
		titleImage=new RelativeLayout(context);
		RelativeLayout.LayoutParams params_title=new RelativeLayout.LayoutParams(titlewidth,titleheight);
		params_title.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		titleImage.setLayoutParams(params_title);
		titleImage.setBackgroundDrawable(new SoftReference<Drawable>(new BitmapDrawable(
				EfunKkHelper.getBitmapById(context,"efun_kr_kakao_dialog_bg_title",bcwidth,bcheight).get())).get());
		titleImage.setClickable(false);
		titleRl.addView(titleImage);

		//右上角关闭按钮
		close_bt=new ImageView(context);
		// Square close button whose side equals the title height, pinned to the strip's top-right
		// corner.
		RelativeLayout.LayoutParams params_close_button = new RelativeLayout.LayoutParams(titleheight, titleheight);
		params_close_button.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params_close_button.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		close_bt.setLayoutParams(params_close_button);
		close_bt.setBackgroundResource(EfunKkHelper.getDrawableIdByName(context, "efun_kr_kakao_btn_close_selector"));
		close_bt.setClickable(true);
		close_bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Because popupWindow is dereferenced here, setPopupWindow must be called before
				// any click; the window closes before the listener runs.
				EfunMMDailogView.this.popupWindow.dismiss();
				if (onButtonClickListiner != null) {
					onButtonClickListiner.onNegativeButtonClick();
				}
			}
		});
		titleRl.addView(close_bt);

		//视图下的文本区域
		contentRl=new RelativeLayout(context);
		// The content area starts one third of a title height below the title and ends where the
		// bottom strip begins. With titleheight 70, okheight 69 and bcheight 400, its top is 70+23
		// = 93 and its height is 400-93-138 = 169, so it ends at 262.
		RelativeLayout.LayoutParams params_titlecontentRl=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, bcheight-titleheight-titleheight*1/3-okheight-okheight);
		params_titlecontentRl.setMargins(0,titleheight+titleheight*1/3,0,0);
		params_titlecontentRl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		contentRl.setLayoutParams(params_titlecontentRl);
		rightLl.addView(contentRl);

		contentTv=new TextView(context);
		// The text spans the body width from 3/10 to 9/10, and is centred vertically in the
		// content area.
		RelativeLayout.LayoutParams params_content=new RelativeLayout.LayoutParams(bcwidth*6/10, LayoutParams.WRAP_CONTENT);
		params_content.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		params_content.setMargins(bcwidth*3/10, 0, 0, 0);
		contentTv.setLayoutParams(params_content);
		// The scrolling movement method lets long text scroll inside the TextView instead of
		// growing past its maximum height.
		contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentTv.setScrollContainer(true);
		contentTv.setMaxHeight(bcheight);

		contentTv.setTextSize(EfunKkHelper.countTextSize(context, 2.6f));
		contentTv.setTextColor(0xFFFFA229);
		contentTv.setText("");
		contentRl.addView(contentTv);

		//按钮区域
		bottomRl=new RelativeLayout(context);
		RelativeLayout.LayoutParams params_bottomRl=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,okheight+okheight);
		// The strip is twice the button height and sits flush with the body's bottom edge; with
		// the numbers above it starts at 262.
		params_bottomRl.setMargins(0,bcheight-okheight-okheight,0,0);
		bottomRl.setLayoutParams(params_bottomRl);
		rightLl.addView(bottomRl);

		//按钮
		okImage =new ImageView(context);
		RelativeLayout.LayoutParams params_ok=new RelativeLayout.LayoutParams(okwidth, okheight);
		params_ok.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		okImage.setLayoutParams(params_ok);
		okImage.setBackgroundResource(EfunKkHelper.getDrawableIdByName(context,"efun_kr_kakao_dialog_btn_queren_selector"));
		okImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm path mirrors the close button: it dismisses first, then reports a
				// positive click if a listener is set.
				EfunMMDailogView.this.popupWindow.dismiss();
				if (onButtonClickListiner != null) {
					onButtonClickListiner.onPositiveButtonClick();
				}
			}
		});
		bottomRl.addView(okImage);

		//美女图片
		mmImage=new ImageView(context);
		RelativeLayout.LayoutParams params_mmImage=new RelativeLayout.LayoutParams(mmwidth, mmheight);
		mmImage.setLayoutParams(params_mmImage);
		mmImage.setImageBitmap(EfunKkHelper.getBitmapById(context,"efun_kr_kakao_dialog_meinv",mmwidth,mmheight).get());
		// The image is added after the body, so it draws over any part of the body it overlaps.
		this.addView(mmImage);
	}


}
