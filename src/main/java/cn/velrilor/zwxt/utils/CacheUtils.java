/*
 * Keeps app state such as the login token, user profiles, gesture password, search history, chosen
 * area codes and several flags in the Cache helper, each value under its own fixed string key.
 * Every accessor is static and reads mContext, which only the constructor sets, so getInstance
 * must run once with a Context before any save or get. The list, flag, area-code and boot-time
 * getters put an empty list, false or a default in place of a missing value. The other getters
 * hand back whatever the cache returns. clear drops the login-bound keys, and isLogin is true only
 * while both the token and the user-info record exist.
 */
package cn.velrilor.zwxt.utils;

import android.content.Context;

import cc.quanerex.cache.Cache;

import cn.velrilor.zwxt.bean.AreaCodeBean;
import cn.velrilor.zwxt.bean.CommBaseBean;
import cn.velrilor.zwxt.bean.CommonBean;
import cn.velrilor.zwxt.bean.ShareBean;
import cn.velrilor.zwxt.bean.UserInfoBean;
import cn.velrilor.zwxt.entity.LoginUserEntity;

import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地缓存工具类（保存一些非频繁使用的数据）
 */
public class CacheUtils {

    /**
     * Read by every static method. It stays null until the first getInstance call, and later calls
     * with another Context do not replace it, because the instance already exists by then.
     */
    private static Context mContext = null;
    private static CacheUtils mInstance = null;
    /*--------------------------------------------------------*/
    /**
     * 本地缓存BEAN字符串
     */
    private static String cacheSelectAreaCodeData = "select_area_code_data_v01";
    /**
     * 本地缓存BEAN字符串
     */
    private static String cacheUserInfo = "user_cache_info_v01";

    /**
     * 开机启动显示APP时间
     */
    private static String bootDisplayTime = "boot_display_time_data_v01";
    /**
     * 人脸识别结果对接需要的值
     */
    private static String cacheUserFaceData = "user_face_data_v01";
    /**
     * 本地缓存手势密码
     */
    private static String cacheGesturePwdKey = "gesture_pwd_key_v01";
    /**
     * 本地缓存指纹
     */
    private static String cacheFingerOpenOrColse = "finger_opn_or_colse_v01";
    /**
     * 本地缓存分享信息
     */
    private static String cacheShareData = "share_data_v01";
    /**
     * 本地缓存跟地区相关的数据
     */
    private static String cacheCommBase = "cache_comm_base";
    /**
     * 搜索历史
     */
    private static String cacheHisSreach = "his_sreach_data_v01";
    /**
     * 本地区号列表缓存
     */
    private static String cacheSelectAreaCodeListData = "select_area_code_data_list_v01";
    /**
     * 本地缓存登录信息
     */
    private static String cacheLoginUser = "cache_login_user_v01";
    /**
     * 本地TOKEN缓存
     */
    private static String cacheToken = "cache_token_v01";
    /**
     * 进入后台时间
     */
    private static String cacheBackgroundTime = "background_time_v01";

    /**
     * Key for the flag that records whether the privacy notice was read. clear does not remove it,
     * so the flag outlives a logout.
     */
    private static String concealData = "conceal_data_v01";

    /**
     * 极光推送消息变量
     */
    private static String jpushData = "jpush_data_v01";

    /**
     * Double-checked creation under the class lock, so only the first caller's Context is kept.
     * Every other member is static, so what this call is for is its side effect of storing the
     * Context.
     */
    public static CacheUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CacheUtils.class) {
                if (mInstance == null) {
                    mInstance = new CacheUtils(context);
                }
            }
        }
        return mInstance;
    }

    private CacheUtils(Context context) {
        mContext = context;
    }

    /**
     * 保存token
     *
     * @param token
     */
    public static void saveToken(CommonBean token) {
        Cache.with(mContext).saveCache(cacheToken, token);
    }

    /**
     * 获取token
     *
     * @return
     */
    public static CommonBean getToken() {
        // isLogin counts a null result here as logged out.
        return Cache.with(mContext).getCache(cacheToken, CommonBean.class);
    }

    /**
     * 保存户籍登录用户信息
     *
     * @param user
     */
    public static void saveUser(UserInfoBean user) {
        Cache.with(mContext).saveCache(cacheUserInfo, user);
    }

    /**
     * 获取户籍登录用户信息
     *
     * @return
     */
    public static UserInfoBean getUser() {
        return Cache.with(mContext).getCache(cacheUserInfo, UserInfoBean.class);
    }


    /**
     * 保存登录展示用户信息
     *
     * @param user
     */
    public static void saveLoginUser(LoginUserEntity user) {
        Cache.with(mContext).saveCache(cacheLoginUser, user);
    }

    /**
     * 获取登录展示用户信息
     *
     * @return
     */
    public static LoginUserEntity getLoginUser() {
        return Cache.with(mContext).getCache(cacheLoginUser, LoginUserEntity.class);
    }

    /**
     * 保存手势密码
     *
     * @param pwd
     */
    public static void saveGesturePwd(String pwd) {
        Cache.with(mContext).saveCache(cacheGesturePwdKey, pwd);
    }

    /**
     * 获取手势密码
     *
     * @return
     */
    public static String getGesturePwd() {
        return Cache.with(mContext).getCache(cacheGesturePwdKey, String.class);
    }

    /**
     * 保存搜索历史
     *
     * @param list
     */
    public static void saveHisSeach(List<String> list) {
        // Trims only when the size is exactly 12. A list of 12 is saved as 11 with its last item
        // dropped, while a list of 13 or more is stored whole. The removal changes the caller's
        // own list, not a copy.
        if (list.size() == 12)
            list.remove(list.size() - 1);
        Cache.with(mContext).saveCache(cacheHisSreach, list);
    }

    /**
     * 获取搜索历史
     *
     * @return
     */
    public static List<String> getHisSeach() {
        // Never returns null. A missing entry gives a fresh empty list, and that list is not
        // written back.
        List<String> listSreach = Cache.with(mContext).getCacheList(cacheHisSreach, String.class);
        if (null == listSreach)
            listSreach = new ArrayList<>();
        return listSreach;
    }

    /**
     * 保存本地选择的区号数据
     *
     * @param areaCodeBean
     */
    public static void saveAreaCode(AreaCodeBean areaCodeBean) {
        Cache.with(mContext).saveCache(cacheSelectAreaCodeData, areaCodeBean);
    }

    /**
     * 获取本地选择的区号数据
     *
     * @return
     */
    public static AreaCodeBean getAreaCode() {
        // On a first read with nothing cached, a fixed default bean is built and saved. Later
        // reads then return that stored value instead of building it again.
        AreaCodeBean areaCodeBean = Cache.with(mContext).getCache(cacheSelectAreaCodeData, AreaCodeBean.class);
        if (null == areaCodeBean) {
            areaCodeBean = new AreaCodeBean("四川省", "四川省", "四川省", "510000000000", "1");
            saveAreaCode(areaCodeBean);
        }
        return areaCodeBean;
    }

    /**
     * 保存分享内容
     *
     * @param shareBean
     */
    public static void saveShareData(ShareBean shareBean) {
        Cache.with(mContext).saveCache(cacheShareData, shareBean);
    }

    /**
     * 获取分享内容
     *
     * @return
     */
    public static ShareBean getShareData() {
        return Cache.with(mContext).getCache(cacheShareData, ShareBean.class);
    }

    /**
     * 保存本地区域公共数据
     *
     * @param commBaseBean
     */
    public static void saveCommBase(CommBaseBean commBaseBean) {
        Cache.with(mContext).saveCache(cacheCommBase, commBaseBean);
    }

    /**
     * 获取本地区域公共数据
     *
     * @return
     */
    public static CommBaseBean getCommBase() {
        return Cache.with(mContext).getCache(cacheCommBase, CommBaseBean.class);
    }


    /**
     * 保存常用区号列表信息
     *
     * @param list
     */
    public static void saveAreaCodeList(List<AreaCodeBean> list) {
        // Same trimming rule as the search history, but at exactly 4. A list of 4 is saved as 3
        // with its last item dropped, and the caller's list is changed in place.
        if (list.size() == 4)
            list.remove(list.size() - 1);
        Cache.with(mContext).saveCache(cacheSelectAreaCodeListData, list);
    }

    /**
     * 获取常用区号列表信息
     *
     * @return
     */
    public static List<AreaCodeBean> getAreaCodeList() {
        // A missing entry gives a new empty list, so callers can iterate the result without a null
        // check.
        List<AreaCodeBean> list = Cache.with(mContext).getCacheList(cacheSelectAreaCodeListData, AreaCodeBean.class);
        if (null == list)
            list = new ArrayList<>();
        return list;
    }

    public static void saveFinger(boolean flag) {
        Cache.with(mContext).saveCache(cacheFingerOpenOrColse, flag);
    }

    public static Boolean getFinger() {
        // An unset flag reads as false. It also reads as false after clear, because clear removes
        // this key.
        Boolean flag = Cache.with(mContext).getCache(cacheFingerOpenOrColse, Boolean.class);
        if (null == flag)
            flag = false;
        return flag;
    }

    /**
     * 保存进入后台时间
     *
     * @param time
     */
    public static void saveBackgroundTime(Long time) {
        Cache.with(mContext).saveCache(cacheBackgroundTime, time);

    }

    /**
     * 获取进入后台时间
     *
     * @return
     */
    public static Long getBackgroundTime() {
        return Cache.with(mContext).getCache(cacheBackgroundTime, Long.class);
    }

    /**
     * 保存冷启动倒计时显示APP时间
     *
     * @param value
     */
    public static void saveBootDisplayTime(Long value) {
        Cache.with(mContext).saveCache(bootDisplayTime, value);
    }

    /**
     * 获取冷启动倒计时显示APP时间
     *
     * @return
     */
    public static Long getBootDisplayTime() {
        // Falls back to 5 when nothing has been saved. The fallback is returned but not stored.
        Long down = Cache.with(mContext).getCache(bootDisplayTime, Long.class);
        if (null == down) {
            down = 5L;
        }
        return down;
    }

    /**
     * 人脸识别结果对接要用的数据MAP
     *
     * @return
     */
    public static Map getFaceData() {
        // Raw Map keyed by the user id string, as savetFaceData writes it. clearFace reads it back
        // through this method.
        return Cache.with(mContext).getCache(cacheUserFaceData, Map.class);
    }

    /**
     * 保存人脸识别结果对接要用的数据MAP
     *
     * @param UserId
     */
    public static void savetFaceData(String UserId, HttpParams params) {
        // Builds a new map with a single entry, so saving it replaces the whole stored map and
        // drops entries written earlier for other user ids. The Map overload below stores a map
        // the caller built instead.
        Map maps = new HashMap<>();
        maps.put(UserId, params);
        Cache.with(mContext).saveCache(cacheUserFaceData, maps);
    }

    /**
     * 保存人脸识别结果对接要用的数据MAP
     *
     * @param maps
     */
    public static void savetFaceData(Map maps) {
        // Writes the given map as it is. clearFace uses this to store the map again after removing
        // one entry.
        Cache.with(mContext).saveCache(cacheUserFaceData, maps);
    }

    /**
     * 保存是否阅读过隐私保护
     *
     * @param value
     */
    public static void setConcealRead(boolean value) {
        Cache.with(mContext).saveCache(concealData, value);
    }

    /**
     * 获取是否阅读过隐私保护
     *
     * @return
     */
    public static Boolean isConcealRead() {
        // Returns false when the flag was never saved.
        Boolean is = Cache.with(mContext).getCache(concealData, Boolean.class);
        if (null == is) {
            is = false;
        }
        return is;
    }

    /**
     * 保存是否拦截到推送消息 false 没有 true 有推送消息
     *
     * @param value
     */
    public static void setJpushData(boolean value) {
        Cache.with(mContext).saveCache(jpushData, value);
    }

    /**
     * 获取是否有没处理的推送消息
     *
     * @return
     */
    public static Boolean isJpushData() {
        // Returns false when nothing was saved, which is the same reading as "no pending push
        // message".
        Boolean is = Cache.with(mContext).getCache(jpushData, Boolean.class);
        if (null == is) {
            is = false;
        }
        return is;
    }

    /*----------------------------------- 清除的方法 -------------------------------------------*/

    /**
     * 清除token 和 user 以及相关user缓存
     */
    public static void clear() {
        // Removes the token, user info, search history, gesture password, fingerprint flag and
        // background time. The login display user, area code choices, share data, area common
        // data, face map, privacy flag and push flag stay in place. With the token gone, isLogin
        // returns false afterwards.
        Cache.with(mContext).remove(cacheToken);
        Cache.with(mContext).remove(cacheUserInfo);
        Cache.with(mContext).remove(cacheHisSreach);
        Cache.with(mContext).remove(cacheGesturePwdKey);
        Cache.with(mContext).remove(cacheFingerOpenOrColse);
        Cache.with(mContext).remove(cacheBackgroundTime);
    }

    /**
     * 清除自己的人脸识别的那个对象
     */
    public static void clearFace() {
        // Each getUser() call reads the cache again. The null checks stop at the first missing
        // link (no map, no user, no id, or no entry for that id), and then nothing is written.
        Map map = getFaceData();
        if (null != map && null != getUser() && null != getUser().getIdForStr() && null != map.get(getUser().getIdForStr())) {
            map.remove(getUser().getIdForStr());
            // Saves the map without the current user's entry and keeps the entries of any other
            // users.
            savetFaceData(map);
        }
    }

    /**
     * 清除手势密码
     */
    public static void clearPwd() {
        Cache.with(mContext).remove(cacheGesturePwdKey);
    }

    /**
     * 清除搜索缓存
     */
    public static void clearHisSeach() {
        Cache.with(mContext).remove(cacheHisSreach);
    }

    /**
     * 当前有无登录
     *
     * @return
     */
    public static boolean isLogin() {
        // Needs both the token and the user-info record. The login display user saved by
        // saveLoginUser plays no part in this check.
        if (null == getToken() || null == getUser()) {
            return false;
        }
        return true;
    }

}
