/*
 * Shows a bottom popup that offers password recovery by phone or by email. Choosing one starts the
 * matching activity and closes the popup, and cancel only closes it. The popup fills the screen
 * width, takes focus, and also closes on a tap above its content panel.
 */
package com.QZ.mimisend.biz;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.EmailFindActivity;
import com.QZ.mimisend.activities.PhoneFindActivity;

/**
 * 忘记密码弹窗
 */
public class ForgetPopup extends PopupWindow implements View.OnClickListener {
    
    /**
     * Kept to start the recovery activities from onClick.
     */
    private Context context;
    private View contentView;
    private RelativeLayout phoneLayout;
    private RelativeLayout emailLayout;
    private Button cancelButton;
    
    public ForgetPopup(Context context) {
        super(context);
        this.context = context;
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.forget_popu, null);
        
        phoneLayout = contentView.findViewById(R.id.relate2);
        emailLayout = contentView.findViewById(R.id.relate3);
        cancelButton = contentView.findViewById(R.id.cancal);
        
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        // 设置弹窗
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // A translucent black backdrop with alpha 0x33 sits behind the panel.
        setBackgroundDrawable(new ColorDrawable(0x33000000));
        
        // 点击弹窗内容以上的区域时关闭
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lifted above the top of pop_layout closes the popup. For example,
                // with a top of 400, a release at y 250 closes it and one at 500 does not. Every
                // touch is consumed.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // Routes the three views registered in the constructor; any other id does nothing.
        switch (v.getId()) {
            case R.id.relate2:
                Intent phoneIntent = new Intent(context, PhoneFindActivity.class);
                context.startActivity(phoneIntent);
                dismiss();
                break;
            case R.id.relate3:
                Intent emailIntent = new Intent(context, EmailFindActivity.class);
                context.startActivity(emailIntent);
                dismiss();
                break;
            case R.id.cancal:
                dismiss();
                break;
        }
    }
}
