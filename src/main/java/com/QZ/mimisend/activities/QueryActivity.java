/*
 * Statistics screen: it sends a query request on creation, and each resume shows registnum,
 * friendsnum and criclenum from ConfigStore and lists the register logs from AppUtils, or a
 * placeholder text when there are none. The list works in pages of 15: a first list of 15 or more
 * gets a hidden footer and an EndlessScrollListener, whose loaded pages come back through
 * onLoadData, while later lists reuse the adapter. pageNum is derived from registnum before the
 * list is built.
 */
package com.QZ.mimisend.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.adapter.TextListAdapter;
import com.QZ.mimisend.bean.FileInfo;
import com.QZ.mimisend.biz.EndlessScrollListener;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;

import java.util.List;

public class QueryActivity extends BaseActivity implements EndlessScrollListener.OnLoadDataListener {
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.listview)
    ListView listView;
    View footerView;
    /**
     * Starts at 1 and is changed only in onResume.
     */
    int pageNum = 1;
    TextListAdapter adapter;
    /** The list the adapter was made with; later lists are copied into it. */
    private List<FileInfo> shown;
    private List<FileInfo> records;
    AccountActionHandler queryRequest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_query;
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
        queryRequest = new AccountActionHandler(this, getString(R.string.quer));
        queryRequest.submitQuery(1+"");
    }

    @Override
    protected void onResume() {

        // Reads 0 until the cmd 23 reply, sent after this screen is started, has been stored.
        int registnum = Integer.parseInt(ConfigStore.getString(this, "registnum", "0"));
        // pageNum is set only when registnum is over 15 and not a multiple of 15: 31 gives 31 / 15
        // + 1 = 3, while 30 or 10 leave pageNum as it was, 1 on the first resume.
        if ((registnum % 15) > 0 && registnum > 15) {
            pageNum = (registnum / 15) + 1;
        }
        tv2.setText(ConfigStore.getString(this, "friendsnum", new String[0]));
        tv3.setText(ConfigStore.getString(this, "criclenum", new String[0]));
        tv1.setText(registnum + "");
        records = AppUtils.getRegisterLogs(this);
        // An empty log hides the list and shows the text instead; the adapter is left as it was.
        if (records.size() == 0){
            listView.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
        }else {
            listView.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            updateList(records, pageNum);
        }
        super.onResume();
    }

    @Override
    public void onLoadData(List<FileInfo> list) {
        updateList(list, pageNum);
    }
    @OnClick(R.id.back)
    public void onback() { onBackPressed(); }

    private void updateList(List<FileInfo> list, int pageNum) {
        if (adapter == null) {
            // With 15 or more entries the footer is added before setAdapter, which older ListView
            // versions require, and the scroller gets the same list and the starting pageNum.
            if (list.size() >= 15) {
                footerView = LayoutInflater.from(this).inflate(R.layout.foot_boot, null);
                footerView.setVisibility(View.GONE);
                listView.addFooterView(footerView);
                adapter = new TextListAdapter(list);
                shown = list;
                listView.setAdapter(adapter);
                EndlessScrollListener listener = new EndlessScrollListener(this, footerView, list, pageNum);
                listener.setOnLoadDataListener(this);
                listView.setOnScrollListener(listener);
            } else {
                adapter = new TextListAdapter(list);
                shown = list;
                listView.setAdapter(adapter);
            }
        } else {
            // Later calls reuse the existing adapter: a new list (a later visit's register log)
            // replaces the entries of the adapter's own list, which the scroller's pages already
            // are, and the adapter redraws.
            records = list;
            // When list already is the shown list, clearing it would empty it before addAll, so
            // only the redraw runs.
            if (list != shown) {
                shown.clear();
                shown.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
