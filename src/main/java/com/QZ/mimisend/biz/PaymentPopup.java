/*
 * Shows a bottom popup with one pay row and a cancel button. The pay row runs the caller's click
 * listener, and cancel or a tap above the content panel closes the popup.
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

import com.QZ.mimisend.R;

/**
 * 付费弹窗
 */
public class PaymentPopup extends PopupWindow {
    
    private Context context;
    private View contentView;
    private RelativeLayout payLayout;
    private Button cancelButton;
    
    public PaymentPopup(Context context, final View.OnClickListener listener) {
        super(context);
        this.context = context;
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.fufei_popu, null);
        
        // The pay row does not dismiss the popup itself, so the caller's listener decides whether
        // it closes.
        payLayout = contentView.findViewById(R.id.relate3);
        cancelButton = contentView.findViewById(R.id.cancal);
        
        payLayout.setOnClickListener(listener);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        // 设置弹窗
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0x33000000));
        
        // 点击弹窗内容以上的区域时关闭
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes only when the lifted touch lies above the top of pop_layout, as in
                // ForgetPopup. All touches are consumed.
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
}
