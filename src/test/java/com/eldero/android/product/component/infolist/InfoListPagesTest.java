package com.eldero.android.product.component.infolist;

import static com.eldero.android.product.component.PortalPages.host;
import static com.eldero.android.product.component.PortalPages.next;
import static com.eldero.android.product.component.PortalPages.openChannel;
import static com.eldero.android.product.component.PortalPages.pull;
import static com.eldero.android.product.component.PortalPages.started;
import static com.eldero.android.product.component.PortalPages.tap;
import static com.eldero.android.product.component.PortalPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import cn.jzvd.JZVideoPlayerStandard;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.component.PortalPages;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.article.ArticleActivity;
import com.eldero.android.product.component.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.product.component.infolist.fragment.InfoListBannerNewFragment;
import com.eldero.android.product.component.infolist.fragment.InfoListFragment;
import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;
import com.eldero.android.product.component.search.SearchActivity;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Wait;

/** Info lists (grid, topic list with audio and video, waterfall, the banner and search lists). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class InfoListPagesTest {

    private static StandInServer server;

    @BeforeClass
    public static void start() {
        server = PortalPages.start();
    }

    @AfterClass
    public static void stop() {
        PortalPages.stop(server);
    }

    @After
    public void settle() {
        Wait.settle();
    }

    private static boolean cached(String infoId) {
        return DaoManager.getInstance().infoDao().queryBuilder()
                .where(InfoBeanDao.Properties.InfoId.eq(infoId), InfoBeanDao.Properties.Mark.eq("c")).count() > 0;
    }

    /** The notice channel's list; eleven new notices later: the "10+ new" tip, the cache replaced, one more page. */
    @Test
    public void aChannelsInfoListTellsWhatIsNewAndLoadsMore() {
        MainActivity main = openChannel(R.id.interaction_tab_rl);
        RecyclerView list = waitFor(main.getWindow().getDecorView(), "社保卡集中换发公告").getRootView().findViewById(R.id.info_rv);
        waitFor(list, "不动产登记预约办理说明");
        Wait.until(() -> cached("n3"));

        List<JsonObject> added = new ArrayList<>();
        for (int i = 4; i <= 14; i++) {
            JsonObject notice = new JsonObject();
            notice.addProperty("resourceid", "r-notice");
            notice.addProperty("titleid", "n" + i);
            notice.addProperty("titletext", "第" + i + "号通知");
            notice.addProperty("infotype", "1");
            notice.addProperty("orderid", i);
            notice.addProperty("time", "1765584000000");
            added.add(notice);
        }
        server.table(PortalGateway.INFOS).addAll(added);
        try {
            MainActivity again = openChannel(R.id.interaction_tab_rl);
            View page = waitFor(again.getWindow().getDecorView(), "社保卡集中换发公告").getRootView();
            waitFor(page.findViewById(R.id.list_topmessage), "有10+条数据更新");
            RecyclerView rows = page.findViewById(R.id.info_rv);
            Wait.until(() -> rows.getAdapter().getItemCount() == 10);
            Wait.until(() -> cached("n10"));

            rows.scrollToPosition(9);
            Wait.until(() -> !rows.canScrollVertically(1));
            pull((View) rows.getParent(), -400);
            Wait.until(() -> rows.getAdapter().getItemCount() == 14);
            tap(rows, "第12号通知");
            assertEquals(ArticleActivity.class.getName(), started(again));
        } finally {
            server.table(PortalGateway.INFOS).removeAll(added);
        }
    }

    /** A topic in the news channel's media column lists a video and an audio row; the audio plays, offline it says so. */
    @Test
    public void aTopicsAudioRowPlaysAndItsVideoRowIsSetUp() {
        MainActivity main = openChannel(R.id.service_tab_rl);
        Wait.until(() -> main.findViewById(R.id.column_tl) != null && ((TabLayout) main.findViewById(R.id.column_tl)).getTabCount() == 4);
        ((TabLayout) main.findViewById(R.id.column_tl)).getTabAt(3).select();
        tap(main.getWindow().getDecorView(), "视听专题");
        WrapFragmentActivity topic = next(main, WrapFragmentActivity.class);
        RecyclerView list = topic.findViewById(R.id.info_rv);
        View audio = waitFor(list, "每日政务播报");
        while (audio.findViewById(R.id.rl_iv_audio) == null) {
            audio = (View) audio.getParent();
        }
        // the device's player knows the clip: 3 min 5 s
        String url = server.baseUrl() + "/portal/media/s1.mp3";
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(185000, 0));
        JZVideoPlayerStandard video = list.findViewById(R.id.infolist_item_video);
        assertEquals(server.baseUrl() + "/portal/media/v1.mp4", String.valueOf(video.getCurrentUrl()));

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        audio.findViewById(R.id.rl_iv_audio).performClick();
        assertEquals("当前网络不给力", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        audio.findViewById(R.id.rl_iv_audio).performClick();
        ImageView button = audio.findViewById(R.id.iv_audio);
        Wait.until(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.audio_state_stop);
    }

    /** An audio clip the player can't read: the row says the playback failed. */
    @Test
    public void anUnreadableAudioClipSaysPlaybackFailed() {
        MainActivity main = openChannel(R.id.service_tab_rl);
        Wait.until(() -> main.findViewById(R.id.column_tl) != null && ((TabLayout) main.findViewById(R.id.column_tl)).getTabCount() == 4);
        ((TabLayout) main.findViewById(R.id.column_tl)).getTabAt(3).select();
        tap(main.getWindow().getDecorView(), "视听专题");
        WrapFragmentActivity topic = next(main, WrapFragmentActivity.class);
        View audio = waitFor(topic.findViewById(R.id.info_rv), "每日政务播报");
        while (audio.findViewById(R.id.rl_iv_audio) == null) {
            audio = (View) audio.getParent();
        }
        Uri clip = Uri.parse(server.baseUrl() + "/portal/media/s1.mp3");
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), clip), new IOException("unreadable"));
        audio.findViewById(R.id.rl_iv_audio).performClick();
        assertEquals("音频播放失败", ShadowToast.getTextOfLatestToast());
    }

    /** The news channel's photo column as a waterfall; a photo opens the photo browser. */
    @Test
    public void aWaterfallListShowsItsPhotos() {
        MainActivity main = openChannel(R.id.service_tab_rl);
        Wait.until(() -> main.findViewById(R.id.column_tl) != null && ((TabLayout) main.findViewById(R.id.column_tl)).getTabCount() == 4);
        ((TabLayout) main.findViewById(R.id.column_tl)).getTabAt(2).select();
        View waterfall = waitFor(main.getWindow().getDecorView(), "城市新貌").getRootView().findViewById(R.id.waterfall_list);
        waitFor(waterfall, "政务大厅");
        PortalPages.pause(1100);
        tap(waterfall, "政务大厅");
        assertEquals(PhotoBrowseActivity.class.getName(), started(main));
    }

    /** The list, banner and new banner lists (no caller in the tree) in the fragment host; search opens the search screen. */
    @Test
    public void theBannerAndSearchListsShowTheirRows() {
        Fragment[] lists = {new InfoListFragment(), new InfoListBannerFragment(), new InfoListBannerNewFragment()};
        for (Fragment fragment : lists) {
            Bundle args = new Bundle();
            args.putString("RESOURCE_ID", "r-news");
            args.putString("BANNER_ID", "r-banner");
            args.putInt("IS_SEARCH", 1);
            fragment.setArguments(args);
            WrapFragmentActivity page = host(fragment);
            View root = fragment.getView();
            waitFor(root, "全市营商环境持续优化");
            if (!(fragment instanceof InfoListFragment)) {
                waitFor(root, "政务服务网上线新版本");
            }
            root.findViewById(R.id.search_rl).performClick();
            if (!(fragment instanceof InfoListBannerFragment)) {
                assertEquals(SearchActivity.class.getName(), started(page));
            }
            PortalPages.pause(1100);
            tap(root, "全市营商环境持续优化");
            assertEquals(ArticleActivity.class.getName(), started(page));
        }
    }
}
