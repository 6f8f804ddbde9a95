/*
 * Shows every stored file record, sorted by DescendingComparator, in a list driven by
 * SideslipAdapter, which also receives the back button and the DAO. The text of the select view
 * doubles as the mode flag: it reads the select string in browse mode and the delete string in
 * edit mode, and both click handlers branch on it.
 */
package com.QZ.mimisend.activities;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.adapter.SideslipAdapter;
import com.QZ.mimisend.bean.FileRecord;
import com.QZ.mimisend.bean.UserDataDao;
import com.QZ.mimisend.biz.DatabaseManager;
import com.QZ.mimisend.biz.DescendingComparator;
import com.QZ.mimisend.util.UiHelper;

import java.util.Collections;
import java.util.List;

public class HistoryActivity extends BaseActivity {
	@BindView(R.id.back)
	Button mback;

	@BindView(R.id.select)
	TextView select;

	@BindView(R.id.listview)
	ListView listView;

	SideslipAdapter adapter;
	UserDataDao userDao;
	List<FileRecord> historyList;

	@Override
	protected void initView() {
		ButterKnife.bind(this);
		userDao = DatabaseManager.getInstance().refreshSession().getUserDataDao();
		historyList = userDao.loadAll();
		// Sorted in place before the adapter is built, so the adapter receives the already ordered
		// list.
		Collections.sort(historyList, new DescendingComparator());

		adapter = new SideslipAdapter(this, mback, historyList, userDao);
		listView.setAdapter(adapter);
	}

	@OnClick(R.id.back)
	public void onback() {
		// In edit mode, back leaves edit mode and restores the icon instead of closing the screen.
		if (select.getText().toString().equals(getString(R.string.delete))) {
			UiHelper.setButtonIcon(this, true, mback);
			select.setText(R.string.select);
			adapter.setEditMode(false);
			adapter.notifyDataSetChanged();
		} else {
			onBackPressed();
		}
	}

	@OnClick(R.id.select)
	public void onselect() {
		if (select.getText().toString().equals(getString(R.string.select))) {
			adapter.setEditMode(true);
			select.setText(R.string.delete);
			UiHelper.setButtonIcon(this, false, mback);
		} else {
			// A second tap while in edit mode deletes the checked rows instead of toggling back.
			adapter.deleteChecked();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_history;
	}

}
