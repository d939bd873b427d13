/*
 * Keeps a search-history list in step with the search_history table and starts a column search
 * from it. onCreate routes three triggers into search: the keyboard's search action, the search
 * button and a tap on a history row. search checks the keyword, replaces any earlier row for that
 * keyword with a new timestamped one, reloads the list newest first and opens the Weex result
 * page. The history field is the list the adapter shows, so it is cleared and refilled in place
 * and never replaced.
 */
package com.eldero.android.product.component.search;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.SearchHistoryBeanDao;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.weexlib.intent.WXPageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目内搜索：输入关键字（或点历史记录），记入搜索历史（search_history 表，同一关键字只留最新一条），
 * 在栏目（extra "resourceid"）中打开搜索结果页（与首页搜索同一个 Weex 页面）。
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Backing list of historyAdapter; ListView row positions match indexes here, which the item
     * click handler relies on.
     */
    private final List<String> history = new ArrayList<>();
    private ArrayAdapter<String> historyAdapter;
    private String resourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // Read once here and appended to every result URL that search builds.
        resourceId = getIntent().getStringExtra("resourceid");
        JmTopBar topBar = findViewById(R.id.top_toolbar);
        topBar.setTitle("搜索");
        topBar.setOnLeftClickListener(this::finish);
        EditText input = findViewById(R.id.search_et);
        // Only the IME search action is consumed; returning false for any other action leaves it
        // to the default handling.
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(input.getText().toString().trim());
                return true;
            }
            return false;
        });
        findViewById(R.id.search_tv).setOnClickListener(v -> search(input.getText().toString().trim()));
        ListView historyLv = findViewById(R.id.search_history_lv);
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, history);
        historyLv.setAdapter(historyAdapter);
        // History rows hold keywords that were already trimmed, so they go straight to search,
        // which also moves the tapped keyword to the top.
        historyLv.setOnItemClickListener((parent, view, position, id) -> search(history.get(position)));
        // Must come after historyAdapter is created, because loadHistory notifies it.
        loadHistory();
    }

    private void loadHistory() {
        history.clear();
        // Sorted by Time descending, so the latest search comes first; search keeps one row per
        // keyword, so a keyword shows once.
        for (SearchHistoryBean bean : DaoManager.getInstance().searchHistoryDao().queryBuilder()
                .orderDesc(SearchHistoryBeanDao.Properties.Time).build().list()) {
            history.add(bean.getKeyword());
        }
        historyAdapter.notifyDataSetChanged();
    }

    private void search(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入搜索内容");
            return;
        }
        // Delete-then-insert keeps one row per keyword: searching "tea" twice leaves a single
        // "tea" row with the later time, which loadHistory then lists first.
        DaoManager.getInstance().searchHistoryDao().queryBuilder()
                .where(SearchHistoryBeanDao.Properties.Keyword.eq(keyword))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        DaoManager.getInstance().searchHistoryDao().insert(new SearchHistoryBean(null, keyword, System.currentTimeMillis()));
        loadHistory();
        // The keyword is URL-encoded so that spaces or an & in it cannot break the query string.
        String url = SpUtils.getInstance().getString("weexBundleUrl", "") + "dist/views/searchBar.js?linkType=weex&searchText="
                + android.net.Uri.encode(keyword) + "&resourceid=" + resourceId;
        WXPageActivity.open(this, url, "搜索");
    }
}
