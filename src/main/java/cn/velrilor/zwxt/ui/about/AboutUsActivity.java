/*
 * Shows an about screen with a header title taken from the launching intent, the app's version
 * name, and a list of entries supplied by AboutUsAdapter. Tapping an entry either opens the
 * activity class that entry carries, passing its title on as the "title" extra, or, for the entry
 * with code 1001, starts an update check. onCreate must run initViews before initListener, because
 * the click listener is attached to the adapter that initViews creates.
 */
package cn.velrilor.zwxt.ui.about;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.entity.MineTabEntity;
import cn.velrilor.zwxt.update.CustomUpdateParser;
import cn.velrilor.zwxt.update.CustomUpdatePrompter;
import cn.velrilor.zwxt.utils.DeviceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xuexiang.xupdate.XUpdate;

public class AboutUsActivity extends TitleBaseActivity {

    private AboutUsAdapter mAboutUsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {

        Bundle bundle = getIntent().getExtras();
        // The caller must put a "title" extra into the launching intent; it becomes the header
        // text.
        String title = bundle.getString("title");
        setHeaderTitle(title);

        TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvVersion.setText(DeviceUtils.getVersionName());
        mAboutUsAdapter = new AboutUsAdapter();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mAboutUsAdapter);
    }

    @Override
    protected void initListener() {
        mAboutUsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MineTabEntity item = (MineTabEntity) adapter.getItem(position);
                // An entry with a target class takes priority over its code, so only entries
                // without one reach the 1001 update check.
                if (item != null && item.getClassAction() != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("title", item.getTitle());
                    launchActivity(item.getClassAction(), mBundle);
                } else if (item.getCode() == 1001) {
                    checkVersion();
                }
            }
        });
    }

    public void checkVersion() {
        // Checks for an update at HttpApi.checkUpDate; CustomUpdateParser reads the server's
        // answer and CustomUpdatePrompter presents the result over this activity.
        XUpdate.newBuild(this)
                .updateUrl(HttpApi.checkUpDate)
                .updateParser(new CustomUpdateParser())
                .updatePrompter(new CustomUpdatePrompter(AboutUsActivity.this, null))
                .update();

    }

}
