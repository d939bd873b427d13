package cn.velrilor.zwxt;

import static cn.velrilor.zwxt.AppTesting.SERVER;
import static cn.velrilor.zwxt.AppTesting.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;
import cn.velrilor.zwxt.ui.area.AreaCodeActivity;
import cn.velrilor.zwxt.ui.search.SearchMatterActivity;
import cn.velrilor.zwxt.ui.search.SearchMoreActivity;
import cn.velrilor.zwxt.ui.web.WebViewActivity;
import cn.velrilor.zwxt.bean.ThirdPartyAddrconfigListBean;
import cn.velrilor.zwxt.utils.CacheUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.amap.api.location.AMapLocation;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.AppApi;
import testing.Wait;
import wendu.dsbridge.DWebView;

/** The home tab's search bar and area button. */
@RunWith(RobolectricTestRunner.class)
public class SearchAreaTest {

    @BeforeClass
    public static void server() {
        SERVER.getClass();
    }

    @Before
    public void signedOut() {
        AppTesting.signedOut();
    }

    @After
    public void settle() {
        Wait.settle();
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View shows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        Wait.until(() -> shownText(root, text) != null);
        return shownText(root, text);
    }

    private static View row(View view) {
        return view.getParent() instanceof RecyclerView ? view : row((View) view.getParent());
    }

    private static boolean asked(String path) {
        return SERVER.calls.contains("POST " + AppApi.ROOT + path);
    }

    /** Hot words, suggestions while typing, a search with its "more" page and the history; empty text asks nothing. */
    @Test
    public void searchFindsGuidesAndServicesAndKeepsTheWord() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvSearch).performClick();
        SearchMatterActivity search = started(main, SearchMatterActivity.class);
        shows(search, "社保");
        TextView box = search.findViewById(R.id.edSearchContent);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.settle();
        assertFalse(asked("workguide/homePage/toSearch/release"));

        box.setText("登记");
        shows(search, "新生儿户口登记");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shows(search, "【四川省】失业登记");
        List<?> services = ((BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(R.id.recyclerViewConvenientService)).getAdapter()).getData();
        assertEquals(1, services.size());
        assertEquals("不动产登记", ((ThirdPartyAddrconfigListBean) services.get(0)).getName());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvGuideMore).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.tvServiceMore).getVisibility());
        assertEquals(Collections.singletonList("登记"), CacheUtils.getHisSeach());

        search.findViewById(R.id.tvGuideMore).performClick();
        SearchMoreActivity more = started(search, SearchMoreActivity.class);
        row(shows(more, "【四川省】企业设立登记")).performClick();
        String url = shadowOf(more).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.contains("guide.html?eventId=e5&id=e5&shardKey=sk-e5&typeflag=1&token=&areaCode=510000000000"));
    }

    /** Hot areas and the A-Z list, the located areas, a search by name; the pick is saved, put first in the history and told to the open pages. An empty search asks nothing. */
    @Test
    public void anAreaIsPickedAndTheOpenPagesAreTold() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchTab(3);
        Wait.until(() -> main.findViewById(R.id.webView) != null);
        WebView consultation = (WebView) ((DWebView) main.findViewById(R.id.webView)).getView();
        main.switchTab(0);
        main.findViewById(R.id.tvArea).performClick();
        AreaCodeActivity area = started(main, AreaCodeActivity.class);
        RecyclerView list = area.findViewById(R.id.areaRecyclerView);
        Wait.until(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(2, ((ViewGroup) list.getChildAt(0).findViewById(R.id.hotFlowLayout)).getChildCount());
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setProvince("四川省");
        fix.setAdCode("510104");
        MyApplication.locationService.onLocationChanged(fix);
        shows(area, "锦江区");

        TextView box = area.findViewById(R.id.edSearchContent);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.settle();
        assertFalse(asked("index/dataArea/getParentDataAreaByName/release"));
        box.setText("锦江");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        row(shows(area, "四川省成都市锦江区")).performClick();
        assertTrue(area.isFinishing());
        assertEquals("510104000000", CacheUtils.getAreaCode().getAreaCode());
        assertEquals("锦江区", CacheUtils.getAreaCodeList().get(0).getAreaName());
        assertTrue(shadowOf(consultation).getLastLoadedUrl().contains("areaCode=510104000000"));
    }
}
