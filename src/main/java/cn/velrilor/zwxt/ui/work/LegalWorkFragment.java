/*
 * Shows a legal-person hot-service list through LazyBaseFragment's lazy hook. initViews attaches a
 * fresh adapter to each of the two RecyclerViews. lazyLoad posts one request, and its reply
 * replaces the hot adapter's data; this class only attaches the classify adapter and never fills
 * it.
 */
package cn.velrilor.zwxt.ui.work;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velrilor.zwxt.LazyBaseFragment;
import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.HotServiceListBean;
import cn.velrilor.zwxt.utils.CacheUtils;

import com.google.gson.JsonObject;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

public class LegalWorkFragment extends LazyBaseFragment {
    private RecyclerView recyclerViewHot;
    private RecyclerView recyclerViewClassify;
    private PersonalWorkAdapter mPersonalWorkAdapter;
    private PersonalClassifyAdapter mPersonalClassifyAdapter;


    @Override
    protected void initViews(View view) {
        showTitleHeaderBar(false);
        recyclerViewHot = (RecyclerView) view.findViewById(R.id.recyclerViewHot);
        recyclerViewClassify = (RecyclerView) view.findViewById(R.id.recyclerViewClassify);

        mPersonalWorkAdapter = new PersonalWorkAdapter();
        recyclerViewHot.setAdapter(mPersonalWorkAdapter);

        mPersonalClassifyAdapter = new PersonalClassifyAdapter();
        recyclerViewClassify.setAdapter(mPersonalClassifyAdapter);
        onVisible();
    }

    @Override
    protected void initListener(View view) {

    }

    @Override
    protected void lazyLoad() {
        getLegalHotServiceList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_legal_work;
    }


    /**
     * Posts the cached area's areaCode, pageSize 1 and the host activity's currentPage as JSON. On
     * success the returned list replaces the hot adapter's items, so a one-element reply shows one
     * row.
     */
    public void getLegalHotServiceList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("areaCode", CacheUtils.getAreaCode().getAreaCode());
        jsonObject.addProperty("pageSize", 1);
        jsonObject.addProperty("currentPage", mActivity.currentPage);

        HttpManager.post(HttpApi.getLegalHotServiceList).upJson(jsonObject).execute(new SimpleCallBack<List<HotServiceListBean>>() {

            // Errors are dropped, so the hot list keeps whatever it showed before the request.
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(List<HotServiceListBean> data) {
                mPersonalWorkAdapter.setNewData(data);
            }


        });
    }
}
