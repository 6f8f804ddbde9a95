/*
 * Backs a list view with a list of items, inflating every row from list_item through
 * ViewHolder.obtain; subclasses supply only bindView, which getView calls with the row's holder
 * and item.
 */
package com.QZ.mimisend.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.QZ.mimisend.R;

import java.util.List;

/**
 * 【List适配器抽象基类】
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items;

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are asked for.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.obtain(convertView, parent, position, R.layout.list_item);
        bindView(viewHolder, items.get(position));
        return viewHolder.getConvertView();
    }

    public abstract void bindView(ViewHolder viewHolder, T item);

}
