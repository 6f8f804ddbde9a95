/*
 * Shows a modal dialog where the user enters a share passphrase, a maximum open count and an
 * expiry period, or ticks a box that hides two input rows. onCreate inflates the layout and
 * initViews wires the widgets, prefilling the passphrase from ConfigStore and the count with 5.
 * The checkbox and spinner listeners store their state in the jindu and circle fields, which the
 * getters read later. Submit validates through getPassword and getCount and, when both pass, hands
 * the values and an expiry timestamp to the ShareDialogListener. Cancel clears the isfan setting,
 * reports a false confirm, may finish the host activity and dismisses the dialog.
 */
package com.QZ.mimisend.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.QZ.mimisend.R;
import com.QZ.mimisend.util.ConfigStore;

import java.util.Date;

public class ShareSettingsDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private ShareDialogListener listener;
    private String tag,remark,note,placeholder;
    //控件
    private RelativeLayout relate1,relate2;
    private TextView title,submit,cancel,tv0;
    private EditText et1,et2;
    private CheckBox chbox;
    /**
     * Mirrors the checkbox; when true getCount returns "0" without reading its field, and the flag
     * is passed to the listener from both buttons.
     */
    private  boolean jindu = false;
    /**
     * Spinner position, read by getExpireTime as an index from 0 to 3; the starting value is also
     * the initial selection set in initViews.
     */
    private int circle = 1;//默认一天有效
    private Spinner spiner;

    //自定义 Context 构造函数
    public ShareSettingsDialog(@NonNull Context context) {
        super(context);
        this.context=context;
    }
    //自定义 StyleRes 构造函数
    public ShareSettingsDialog(@NonNull Context context,  @StyleRes int themeResId) {
        super(context, themeResId);
        this.context=context;
        this.placeholder=placeholder;
    }
    //自定义 OnCancelListener 构造函数
    protected ShareSettingsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    /**
     * Only constructor that sets the listener; with the others, both buttons skip the callback.
     */
    public ShareSettingsDialog(Context context, int themeResId, ShareDialogListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }
    //设置remark
    public ShareSettingsDialog setRemark(String string) {
        this.remark = string;
        return this;
    }
    //设置note
    public ShareSettingsDialog setNote(String string) {
        this.note = string;
        return this;
    }
    //设置tag
    public ShareSettingsDialog setTag(String string) {
        this.tag = string;
        return this;
    }

    private boolean isValid(String str) {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                //关闭弹窗
                ConfigStore.putBoolean(context,"isfan",false);
                if (listener!=null)
                    listener.onConfirm(this,false,null,null,null,jindu);
                // The cast needs the dialog to be built with an Activity context;
                // getLocalClassName gives the name relative to the app package, which is why the
                // short form is compared.
                Activity activity = (Activity) context;
                if (activity.getLocalClassName().equals("activities.ShareFileActivity"))
                    activity.finish();
                dismiss();
                break;
            case R.id.submit:
                    // The dialog stays open after submit, so dismissing is left to the listener.
                    // Each getter shows its own toast and returns null on bad input, which skips
                    // the callback and leaves the fields for the user to correct.
                    if (listener!=null&&getPassword()!=null&&getCount()!=null)
                        listener.onConfirm(this,true,getPassword(),getCount(),getExpireTime(),jindu);
               break;
        }
    }
    //初始化
    private void initViews(){
        //控件初始化
        relate1 = findViewById(R.id.relate1);
        relate2 = findViewById(R.id.relate2);
        chbox= findViewById(R.id.chbox);
        title=  findViewById(R.id.title);
        submit=  findViewById(R.id.submit);
        submit.setOnClickListener(this);
        cancel= findViewById(R.id.cancel);
        tv0= findViewById(R.id.tv0);
        cancel.setOnClickListener(this);
        title.setText(R.string.koukey);
        et1 = findViewById(R.id.et1);
        spiner = findViewById(R.id.spiner);
        et2 = findViewById(R.id.et2);
        // Prefills the passphrase field from the value stored under koukey.
        String kouling = ConfigStore.getString(context,"koukey",new String[0]);
        et1.setText(kouling);
        et2.setText("5");
        tv0.setTextColor(Color.GRAY);
        tv0.setText(R.string.unkey_pession);
        //复选框监听
        chbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking hides both rows and swaps the hint text and colour; unchecking restores
                // the grey hint and the rows.
                jindu = isChecked;
                if (isChecked) {
                    relate1.setVisibility(View.GONE);
                    relate2.setVisibility(View.GONE);
                    tv0.setText(R.string.key_pession);
                    tv0.setTextColor(context.getResources().getColor(R.color.text13_color));
                } else {
                    relate1.setVisibility(View.VISIBLE);
                    relate2.setVisibility(View.VISIBLE);
                    tv0.setTextColor(Color.GRAY);
                    tv0.setText(R.string.unkey_pession);
                }
            }
        });

        //下拉菜单
        String []times =context.getResources().getStringArray(R.array.times);//将资源文件定义的下拉菜单数据数组传入适配器
        ArrayAdapter<String> timesAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, times);
        timesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//设置下拉样式
        spiner.setAdapter(timesAdapter);
        // The second argument animates the change; selecting index circle keeps the spinner in
        // line with the field's starting value.
        spiner.setSelection(circle,true);//设置默认值（数组下标）
        spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as is, so the order of R.array.times must match the cases
                // in getExpireTime.
                circle = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    //创建时初始化等
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        setCanceledOnTouchOutside(false);//点击外边区域，不会消失
        initViews();
    }
    //获取过期时间
    public  String getExpireTime() {
        Date date = new Date();
        String tmp = null;
        long m = 0;
        // Adds the chosen period to the current epoch milliseconds and returns it as a decimal
        // string; position 1, for example, adds 86,400,000 ms. A position outside 0 to 3 leaves
        // tmp null. The largest product, 604,800,000 for a week, still fits in an int.
        switch (circle){
            case 0:
                m=1000*30*60;//半个小时
                tmp = Long.toString(date.getTime()+m);
                break;
            case 1:
                m=1000*60*60*24;//一天
                tmp = Long.toString(date.getTime()+m);
                break;
            case 2:
                m=1000*60*60*24*3;//三天
                tmp = Long.toString(date.getTime()+m);
                break;
            case 3:
                m=1000*60*60*24*7;//一周
                tmp = Long.toString(date.getTime()+m);
                break;
        }
        return tmp;
    }
   //获取密码
    public  String getPassword() {
            String pass = et1.getText().toString().trim();
            if (TextUtils.isEmpty(pass)){
                Toast.makeText(context,R.string.kouling_hint,Toast.LENGTH_SHORT).show();
                return null;
            }else if (!(4<=pass.length()&&pass.length()<=8)){
                Toast.makeText(context,R.string.kouling_hint,Toast.LENGTH_SHORT).show();
                return null;
            }
            return pass;
        }
    //获取最大打开次数
    public  String getCount() {
        // Starts as "0" so that, when jindu is set, the count is reported as zero without reading
        // the hidden field.
        String count = "0";
        if (!jindu){
            count = et2.getText().toString().trim();
            if (TextUtils.isEmpty(count)){
                Toast.makeText(context,R.string.openum_hint,Toast.LENGTH_SHORT).show();
                return null;
            }
            // Digits only, so signs, decimals and inner spaces are rejected before parsing. "0" or
            // "00" passes here and is then caught by the n<=0 check, as is a number too large for
            // an int.
            if (!count.matches("[0-9]+")) {
                Toast.makeText(context,R.string.openum_right,Toast.LENGTH_SHORT).show();
                return null;
            }
            int n;
            try { n = Integer.parseInt(count); } catch (NumberFormatException e) { n = 0; }
            if (n<=0){
                Toast.makeText(context,R.string.openum_wrong,Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        // Returns the trimmed text, not the parsed number, so "007" is passed on with its leading
        // zeros.
        return count;
    }
    //对外接口
    public interface ShareDialogListener {
        /**
         * confirm is true only from submit; on cancel the three strings are null and jindu carries
         * the current checkbox state.
         */
        void onConfirm(Dialog dialog, boolean confirm, String password, String count, String expire_time,boolean jindu);
    }
}
