/*
 * Shows the server's country list and returns the tapped one. The names list backs the adapter.
 * The request fills codes and names side by side, then notifies the adapter. A tap returns both
 * values at that position with RESULT_OK and finishes. BaseActivity.onActivityResult reads these
 * extras under its country request code.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 国籍选择: the server's country list; the picked one goes back as countryCode and countryName.
 */
public class CountryViewActivity extends BaseActivity {

    /**
     * codes and names are parallel: codes[i] belongs to names[i]. The adapter holds the names list
     * itself, so adding to it and calling notifyDataSetChanged refreshes the view.
     */
    private final List<String> codes = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_country_view);
        titleText.setText("选择国籍");
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The same position indexes both lists. Tapping the first row returns codes[0]
                // with names[0].
                data.putExtra("countryCode", codes.get(position));
                data.putExtra("countryName", names.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // The list is empty while loading, so no row can be tapped before data arrives.
        progressView.show();
        SccaAuthApi.fetchCountryList(this, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                JSONArray data = jsonObject.optJSONArray("data");
                // A reply without a "data" array leaves both lists empty.
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject country = data.optJSONObject(i);
                    codes.add(country.optString("countryCode"));
                    names.add(country.optString("countryName"));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String message) {
                progressView.dismiss();
                // After a failure the list stays empty. Leaving with back gives no RESULT_OK, so
                // the caller's nationText is unchanged.
                SccaAuthSdkUtils.toast(message, CountryViewActivity.this);
            }
        });
    }
}
