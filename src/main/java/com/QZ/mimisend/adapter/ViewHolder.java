/*
 * Caches the child views of one list row so that an adapter's getView can reuse them. obtain
 * either inflates a new row and tags it with a new holder, or takes the holder from a recycled
 * view's tag and updates its position. findView looks up each id in the row once per holder, using
 * a SparseArray, and setText builds on findView and returns the holder so calls can be chained.
 */
package com.QZ.mimisend.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 类    名：ViewHolder.java
 * 功能描述：通用的ViewHolder，用来替换convertView，
 *         缓存一个Item下的View，在getView方法里面复用
 */
public class ViewHolder {
        /**
         * Filled lazily: an id is looked up in the row only the first time findView asks for it.
         */
        private SparseArray<View> views;//存一个Item下的所有View布局
        private View convertView;
        private int position;
        private Context context;

        private ViewHolder(ViewGroup parent, int position, int layoutResId) {
            this.position = position;
            this.context = parent.getContext();
            // Inflated with a null root, so the root layout parameters in the XML are not applied.
            this.convertView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, null);
            // The tag is how obtain gets this holder back when the row view is recycled.
            this.convertView.setTag(this);
            this.views = new SparseArray<>();
        }

        /**
         * 获取ViewHolder实例
         *
         * @param convertView 展示的view
         * @param parent      父View
         * @param position    处于Item中的位置
         * @param layoutResId 布局文件id
         * @return ViewHolder
         */
        public static ViewHolder obtain(View convertView, ViewGroup parent, int position, int layoutResId) {
            if (convertView == null) {
                return new ViewHolder(parent, position, layoutResId);
            }
            // Assumes the recycled view was created by this class; any other tag object causes a
            // ClassCastException here.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }

        /**
         * 通过ViewId获取控件
         * @param viewId view控件id
         * @param <T>    返回指定控件
         * @return view
         */
        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            // The cast is unchecked; asking for the wrong view type fails with a
            // ClassCastException where the result is assigned.
            return (T) view;
        }

        /**
         * 获取转化View
         *
         * @return 转化View
         */
        public View getConvertView() {
            return convertView;
        }

        /**
         * 设置TextView的Text
         *
         * @param viewId view控件id
         * @param text   text
         * @return self
         */
        public ViewHolder setText(int viewId, String text) {
            // Throws ClassCastException if the id does not belong to a TextView or a subclass of
            // it.
            TextView tv = findView(viewId);
            tv.setText(text);
            return this;
        }
    }
