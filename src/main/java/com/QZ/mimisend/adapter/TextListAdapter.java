/*
 * Fills list_item rows with FileInfo entries, showing each masked phone number and its content.
 */
package com.QZ.mimisend.adapter;

import com.QZ.mimisend.R;
import com.QZ.mimisend.bean.FileInfo;
import com.QZ.mimisend.util.AppUtils;

import java.util.List;

/**
 * 适配器设置内容
 */
public class TextListAdapter extends BaseListAdapter<FileInfo> {

    public TextListAdapter(List<FileInfo> items) {
        super(items);
    }

    @Override
    public void bindView(ViewHolder viewHolder, FileInfo item) {
        // The phone number passes through maskPhone before display; the content is shown
        // unchanged.
        viewHolder.setText(R.id.mTv1, AppUtils.maskPhone(item.getPhone())).setText(R.id.mTv2, item.getContent());
    }

}
