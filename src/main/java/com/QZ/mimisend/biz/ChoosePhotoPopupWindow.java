/*
 * Builds a bottom-anchored popup that asks the user to take a photo or pick one, reusing the
 * forget_popu layout and relabelling its title and two option rows from string resources. Both
 * option rows forward clicks to the listener the caller passes in, so the caller tells them apart
 * by view id. The cancel button, or a release above the pop_layout area, dismisses the popup. The
 * window spans the screen width, wraps its height, takes focus and animates with the AnimBottom
 * style.
 */
package com.QZ.mimisend.biz;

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

    public class ChoosePhotoPopupWindow extends PopupWindow {
        //顶部的标题
        private TextView titleText;
        //拍照，相册
        private TextView takePhotoText, getPhotoText;
        private View contentView;
        private Context context;
        private RelativeLayout takePhotoLayout, getPhotoLayout;
        private Button cancelButton;

        public ChoosePhotoPopupWindow(final Context context, View.OnClickListener itemOnClickListener) {
            super(context);
            this.context = context;

            //系统服务
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //加载控件
            contentView = inflater.inflate(R.layout.forget_popu, null);
            // relate2 and relate3 are the clickable rows, so the caller's listener receives these
            // RelativeLayout views rather than the inner TextViews.
            takePhotoLayout = (RelativeLayout) contentView.findViewById(R.id.relate2);
            getPhotoLayout = (RelativeLayout) contentView.findViewById(R.id.relate3);
            titleText = (TextView) contentView.findViewById(R.id.title);
            // The phone and email text views of the shared layout are used here as the take-photo
            // and get-photo labels.
            takePhotoText = (TextView) contentView.findViewById(R.id.phone);
            getPhotoText = (TextView) contentView.findViewById(R.id.email);
            takePhotoText.setText(R.string.take_photo);
            getPhotoText.setText(R.string.get_photo);
            titleText.setText(R.string.choose_photo);


            cancelButton = (Button) contentView.findViewById(R.id.cancal);
            //添加监听
            takePhotoLayout.setOnClickListener(itemOnClickListener);
            getPhotoLayout.setOnClickListener(itemOnClickListener);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoosePhotoPopupWindow.this.dismiss();
                }
            });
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
                    // Dismisses only when the finger lifts above the top edge of pop_layout. For
                    // example, with that top at 300 px, an ACTION_UP at y = 120 closes the popup,
                    // while one at y = 450 leaves it open.
                    int height = contentView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    // Returning true for every event consumes the ACTION_DOWN, which is needed for
                    // the later ACTION_UP to reach this listener.
                    return true;
                }
            });
        }
    }
