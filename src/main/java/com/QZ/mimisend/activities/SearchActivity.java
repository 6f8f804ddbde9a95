/*
 * A search screen that offers past queries as a filterable list under a SearchView and hands
 * submitted queries to SearchHelper, which fills the file list. getLayoutId reads the type and
 * mode extras and picks one of two layouts. initView then restyles the SearchView, wires the
 * history list and the query listener, and creates the SearchHelper with the file list, the mode
 * and, outside mifa mode, the linear1 container. Each submitted query is pushed to the front of
 * the "searchkey" array in ConfigStore, which is capped at 20 entries. The send, encrypt and
 * decrypt buttons act only when the login flag read in onResume is set, and otherwise open the
 * gesture or login screen; a send is recorded on the next resume.
 */
package com.QZ.mimisend.activities;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.QZ.mimisend.R;
import com.QZ.mimisend.biz.SearchHelper;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;

import java.lang.reflect.Field;
import java.util.Arrays;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.searchView) SearchView mSearchView;
    @BindView(R.id.listview) ListView mListView;
    @BindView(R.id.filelistView) ListView fileListView;
    /**
     * Inner text field of mSearchView, found by its platform id in styleSearchText; history clicks
     * write the chosen key into it, so it must be set before the list can be clicked.
     */
    EditText searchText; // 实际的搜索框
    RelativeLayout container;


    private String[] historyKeys; // 历史记录
    private ArrayAdapter<String> searchAdapter; // 搜索适配器


    boolean refreshPending = false;
    SearchHelper fileSearchManager;
    /**
     * mode selects the layout and whether container exists; a null mode from the intent is
     * replaced with mifa_str in getLayoutId.
     */
    String type, mode;

    /**
     * Both flags are refreshed from ConfigStore on every onResume, and the click handlers read
     * these copies instead of querying the store on each click.
     */
    boolean loggedIn = false;
    boolean autoCheck = false;

    @Override
    public int getLayoutId() {
        // type and mode are read here because the layout choice depends on mode; initView and the
        // query listener rely on mode being set by the time they run.
        this.type = getIntent().getStringExtra("type");
        this.mode = getIntent().getStringExtra("mode");

        // A missing mode falls back to mifa_str, so the later mode.equals calls never see null.
        if (mode == null) {
            mode = getString(R.string.mifa_str);
        }

        if (mode.equals(getString(R.string.mifa_str))) {
            return R.layout.activity_search;
        } else {
            return R.layout.activity_mi_search;
        }
    }

    @Override
    protected void initView() {
        // Binding must come first, because hideSearchPlate, styleSearchText and hideSearchIcon all
        // dereference mSearchView.
        ButterKnife.bind(this);

        // 读取历史记录
        historyKeys = ConfigStore.getStringArray(this, "searchkey");

        // 初始化搜索控件
        hideSearchPlate();
        // Besides styling, this assigns searchText, which the history click listener below uses.
        styleSearchText();
        hideSearchIcon();

        // Only the non-mifa layout has R.id.linear1. In mifa mode container stays null, so
        // every use of it must sit behind the same mode check.
        if (!mode.equals(getString(R.string.mifa_str))) {
            container = this.findViewById(R.id.linear1);
        }

        // 初始化文件列表
        fileSearchManager = new SearchHelper(this, fileListView, type, mode, container, mSearchView);

        // 初始化历史列表
        searchAdapter = new ArrayAdapter<>(SearchActivity.this, android.R.layout.simple_list_item_1, historyKeys);
        mListView.setAdapter(searchAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position refers to the filtered adapter, so getItemAtPosition returns the
                // key the user actually sees.
                String key = (String) mListView.getItemAtPosition(position);
                SearchActivity.this.searchText.setText(key);
                // 光标置于最后面
                SearchActivity.this.searchText.setSelection(key.length());
            }
        });

        // 初始化搜索框， 设置监听器
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Typing shows the filtered history and hides the file results. Clearing the text
                // removes the filter but leaves the visibility of both lists as it was.
                if(!TextUtils.isEmpty(s)){
                    // 有字符输入
                    searchAdapter.getFilter().filter(s);
                    mListView.setVisibility(View.VISIBLE);
                    fileListView.setVisibility(View.GONE);
                    // container is non-null only outside mifa mode, hence the same mode check as
                    // in initView.
                    if(!mode.equals(getString(R.string.mifa_str))){
                        container.setVisibility(View.GONE);
                    }
                }else{
                    // 清除过滤
                    searchAdapter.getFilter().filter("");
                    mListView.clearTextFilter();
                }

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // An empty submit does nothing but still returns true, which tells SearchView the
                // submit was handled.
                if (!TextUtils.isEmpty(s)) {
                    // 点击搜索时隐藏下拉list
                    mListView.setVisibility(View.GONE);

                    // 读取历史记录，把本次搜索放在队首
                    String[] history = ConfigStore.getStringArray(SearchActivity.this, "searchkey");

                    String[] newHistory;
                    // Sets the new length. It is 20 when the store already holds 20, so the oldest
                    // entry drops off. It stays the same when the first entry is empty or equals
                    // s, and otherwise grows by one. Example: history [a, b] with s = c gives
                    // length 3, and the loop yields [c, a, b]; history [""] with s = x gives [x].
                    if (history.length == 20) { // 读取的历史记录满了20个
                        newHistory = new String[20];
                    } else if (history[0].equals("") || history[0].equals(s)) {// 如果当前记录是空，或者和队首元素重复
                        newHistory = new String[history.length];
                    } else {// 否则增加一条
                        newHistory = new String[history.length + 1];
                    }

                    // Slot 0 is always s. Each later slot takes history[i - 1], shifting entries
                    // back by one, except in the branch below, where it takes history[i] in place.
                    // The result is stored only when s is not already anywhere in history, so
                    // repeating an older query leaves the stored order as it was.
                    for (int i = 0; i < newHistory.length && i < 20; i++) {
                        if (i == 0) {
                            newHistory[0] = s; // 第一条为当前搜索
                        } else if (history[i - 1].equals("") || history[0].equals(s)){ // 该条为空记录 或者 和队首元素重复
                            newHistory[i] = history[i];
                        } else {
                            newHistory[i] = history[i - 1]; // 其余依次后移
                        }
                    }
                    // 更新配置文件
                    if (!Arrays.asList(history).contains(s)) {
                        // 不包含本次搜索字符串
                        ConfigStore.putStringArray(SearchActivity.this, "searchkey", newHistory);
                    }

                    // The clear-focus flag is set before search(s), so it is already in place for
                    // this query.
                    fileSearchManager.setClearFocusOnDone(true);
                    fileSearchManager.search(s);
                }
                return true;
            }
        });
    }

    // 隐藏搜索框的box
    private void hideSearchPlate(){
        // Reads SearchView's private mSearchPlate field through reflection, using the runtime
        // class, and makes its background transparent. Any exception, such as a missing field, is
        // printed and leaves the plate unchanged.
        try
        {
            Field mSearchPlate =  mSearchView.getClass().getDeclaredField("mSearchPlate");
            mSearchPlate.setAccessible(true);
            View mSearchEditFrame = (View) mSearchPlate.get(mSearchView);
            mSearchEditFrame.setBackgroundColor(Color.TRANSPARENT);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 调整搜索输入框的边距和字号
    private void styleSearchText() {
        // Looks up the platform id of the SearchView's inner text field by name and keeps that
        // view in searchText.
        int id = mSearchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        searchText = mSearchView.findViewById(id);

        // The cast requires the field's parent to supply LinearLayout params, or a
        // ClassCastException is thrown. The margin is in pixels, and setTextSize(15) is in sp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchText.getLayoutParams();
        params.bottomMargin = -5;  // 下边距上移5像素
        searchText.setLayoutParams(params);
        searchText.setTextSize(15);
    }

    // 隐藏搜索图标
    private void hideSearchIcon() {
        // Uses the same id lookup for the magnifier icon. Giving it a 0 by 0 size hides it while
        // it stays in the view tree.
        int id = getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchIcon = mSearchView.findViewById(id);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        searchIcon.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        // refreshPending is set by onmifa after sendOne. recordSend then runs once on the next
        // resume and the flag is cleared, as is isfan, so the screen beneath does not take this
        // send as its own.
        if (refreshPending) {
            fileSearchManager.recordSend();
            refreshPending = false;
            ConfigStore.putBoolean(this, "isfan", false);
        }
        // Both values are read on every resume, so a login state stored while another screen was
        // on top is seen as soon as this one returns.
        loggedIn = ConfigStore.getBoolean(this, "loginstate", new boolean[]{false});
        autoCheck = ConfigStore.getBoolean(SearchActivity.this, "ischeck", new boolean[]{false});
        super.onResume();
    }

    @OnClick(R.id.search)
    @Optional
    public void onmifa() {
        // When logged out, nothing is sent and refreshPending stays false, so the next resume
        // records nothing.
        if (loggedIn){
            fileSearchManager.sendOne();
            refreshPending = true;
        } else {
            AppUtils.openGestureOrLogin(SearchActivity.this,autoCheck);
        }
    }


    @OnClick({R.id.jiami})
    @Optional
    public void onjiami() {
        if (loggedIn){
            // Stores a send configuration built from the saved filekey before encryptSelected
            // runs; onjiemi does the same before decryptSelected.
            AppUtils.saveSendConfig(SearchActivity.this, ConfigStore.getString(this, "filekey", new String[0]), (short)1, (short)1, 0, "0", "0");
            fileSearchManager.encryptSelected();
        } else {
            AppUtils.openGestureOrLogin(SearchActivity.this,autoCheck);
        }
    }

    @OnClick({R.id.jiemi})
    @Optional
    public void onjiemi() {
        if (loggedIn){
            AppUtils.saveSendConfig(SearchActivity.this, ConfigStore.getString(SearchActivity.this, "filekey", new String[0]), (short)1, (short)1, 0, "0", "0");
            fileSearchManager.decryptSelected();
        } else {
            AppUtils.openGestureOrLogin(SearchActivity.this,autoCheck);
        }
    }

    @OnClick(R.id.back)
    public void onback() {
        onBackPressed();
    }
}
