/*
 * Builds a bottom-anchored share popup with two option rows, qqButton and weixinButton, whose
 * clicks go to the listener the caller supplies, so the caller tells them apart by view id. The
 * cancel button, or a release above the pop_layout area, dismisses it. The window spans the screen
 * width, wraps its height, takes focus and animates with the AnimBottom style.
 */
package com.QZ.mimisend.biz;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QZ.mimisend.R;

    public class SharePopupWindow extends PopupWindow {
        //顶部的分享标题
        private TextView titleText;
        //最终加载View 对象
        private View contentView;
        //QQ分享 微信分享
        private RelativeLayout qqButton, weixinButton;
        //取消按钮
        private Button cancelButton;
        public SharePopupWindow(final Activity context, View.OnClickListener itemOnClickListener) {
            super(context);
            //系统服务
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //加载控件  分享弹出框
            contentView = inflater.inflate(R.layout.sharepopupwindow, null);

            qqButton = (RelativeLayout) contentView.findViewById(R.id.btn_qq);
            weixinButton = (RelativeLayout) contentView.findViewById(R.id.btn_weixin);
            cancelButton = (Button) contentView.findViewById(R.id.cancal);
            //添加监听
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharePopupWindow.this.dismiss();
                }
            });
            // Both rows share one listener, and the view passed to it is the RelativeLayout
            // itself, btn_qq or btn_weixin.
            qqButton.setOnClickListener(itemOnClickListener);
            weixinButton.setOnClickListener(itemOnClickListener);
            // 设置弹出窗体的View
            this.setContentView(contentView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimBottom);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0x33000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            //contentView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
            contentView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    // With pop_layout's top edge at 250 px, lifting at y = 90 dismisses the popup,
                    // while lifting at y = 400 keeps it. Only ACTION_UP is checked, so a drag that
                    // starts above that edge and ends below it stays open.
                    int height = contentView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    // Consuming every event, including ACTION_DOWN, is what lets the later
                    // ACTION_UP reach this listener.
                    return true;
                }
            });
        }
    }
