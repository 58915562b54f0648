/*
 * Image view that plays a frame animation, found by resource name, as its own background and keeps
 * it looping from construction on.
 */
package com.talnora.os.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talnora.os.util.EfunKkHelper;

/**
 * 自定义效果：帧动画的实现
 * 1.按名称加载动画资源作为背景
 * 2.实现循环动画 {@code setOneShot}
 * 3.若正在播放则先停止，再开始播放{@code start}
 */
public class EfunGifView extends ImageView {
    public EfunGifView(Context context,String anim) {
        super(context);
        setBackgroundResource(EfunKkHelper.getAnimByName(context, anim));
        // The cast requires the named resource to be an animation list. Stopping it first makes
        // start begin again from the first frame.
        final AnimationDrawable _animaition = (AnimationDrawable) this
                .getBackground();
        // 是否只播放一次,若要循环播放则设置false
        _animaition.setOneShot(false);
        if (_animaition.isRunning()) {
            _animaition.stop();
        }
        _animaition.start();
    }
    /**
     * This XML constructor sets no animation.
     */
    public EfunGifView(Context context, AttributeSet attrs) {

        super(context,attrs);
    }
    }
