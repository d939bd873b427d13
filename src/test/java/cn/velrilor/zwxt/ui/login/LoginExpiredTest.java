package cn.velrilor.zwxt.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.widget.TextView;
import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.CommonBean;
import cn.velrilor.zwxt.bean.UserInfoBean;
import cn.velrilor.zwxt.ui.info.UserInfoActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import com.google.gson.Gson;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.AppApi;
import standin.StandInServer;
import testing.Wait;

/** A call answered "login expired" (EC_LOGINOUT) clears the cache and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginExpiredTest {

    @BeforeClass
    public static void server() {
        StandInServer server = StandInServer.start();
        AppApi.install(server);
        System.setProperty("zwxt.api.url", server.baseUrl() + AppApi.ROOT);
    }

    @After
    public void settle() {
        Wait.settle();
    }

    @Test
    public void anExpiredTokenLeadsBackToLogin() {
        CacheUtils.clear();
        CacheUtils.saveToken(new Gson().fromJson("{\"accessToken\":\"expired-token\"}", CommonBean.class));
        CacheUtils.saveUser(new Gson().fromJson("{\"userType\":0,\"nickName\":\"用户\"}", UserInfoBean.class));
        assertTrue(CacheUtils.isLogin());

        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Wait.until(() -> shadowOf(profile).peekNextStartedActivity() != null);

        Intent login = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.textView1);
        assertEquals("登录已失效，请重新登录", shown.getText().toString());
        assertFalse(CacheUtils.isLogin());
        assertEquals(null, CacheUtils.getToken());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("个人登录", tabs.getTabAt(0).getText().toString());
        assertNotNull(activity.findViewById(R.id.etUser));
        // The expired session is not reached again with the back key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }
}
