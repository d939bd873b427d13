/*
 * Builds the string-to-string parameter maps that StatisticsModule sends as statistics requests.
 * buildCommonParams gathers the user name, device id, location, event type and a formatted
 * timestamp, then adds the sex and age that parseCardInfo reads from the user's card number, which
 * in turn calls calculateAge on the birth date parts. buildAppParams and buildStatsParams each
 * stamp their map with a millisecond uniquecode and a digest of that time joined with the device
 * id. The class holds no state, and each call returns a new HashMap.
 */
package com.eldero.android.product.component.statistics;

import com.eldero.android.complat.utils.DateUtils;
import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.config.AppConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StatisticsModel {

    /**
     * Returns the whole years between the given birth date and today, as a string. Each part must
     * be numeric, or Integer.parseInt throws NumberFormatException to the caller. A year
     * difference of 40 drops to 39 when the birth month is later than the current month, or is the
     * same month with a later day. A birth year equal to or after the current year gives "0".
     */
    private String calculateAge(String year, String month, String day) {
        Calendar now = Calendar.getInstance();
        int cur_year = now.get(Calendar.YEAR);
        int cur_month = now.get(Calendar.MONTH) + 1; //0表示1月，1表示2月
        int cur_day = now.get(Calendar.DAY_OF_MONTH);
        int age = cur_year - Integer.parseInt(year);
        int monthDist = cur_month - Integer.parseInt(month);
        int dayDist = cur_day - Integer.parseInt(day);
        if (age>0) {
            if(monthDist<0 || (monthDist == 0 && dayDist<0)){
                age -=1;
            }
        }else{
            age = 0;
        }
        return age+"";
    }


    /**
     * Reads sex and birth date from fixed positions of the card number. An empty or missing number
     * gives sex "3" and age "0". Any length other than 15 or 18 gives an empty map, so the
     * caller's map then has no sex or age keys. The sex code comes from the parity of a
     * three-digit group: the last three characters for 15, and the three before the last character
     * for 18.
     */
    private Map<String,String> parseCardInfo(UserInfoBean userInfoBean){
        String cardid = userInfoBean != null ? userInfoBean.getCardid() : "";
        Map<String,String> map = new HashMap<>();

        if (StringUtils.isEmpty(cardid)) {
            // 身份证号码为空
            map.put("sex", "3");
            map.put("age", "0");
            return map;
        }

        String year;
        String month;
        String day;
        int cardidLength = cardid.length();
        if (cardidLength == 15) {
            map.put("sex", Integer.parseInt(cardid.substring(cardidLength - 3)) % 2 == 0 ? "0" : "1");
            // Fifteen-character numbers hold a two-digit year at positions 6-7, so "19" is
            // prefixed. For example, characters 6 to 11 reading "800512" give year 1980, month 05
            // and day 12.
            year = "19" + cardid.substring(6, 8);
            month = cardid.substring(8, 10);
            day = cardid.substring(10, 12);
        } else if (cardidLength == 18) {
            map.put("sex", Integer.parseInt(cardid.substring(cardidLength - 4, cardidLength - 1)) % 2 == 0 ? "0" : "1");
            // Eighteen-character numbers hold the full year at 6-9, the month at 10-11 and the day
            // at 12-13.
            year = cardid.substring(6, 10);
            month = cardid.substring(10, 12);
            day = cardid.substring(12, 14);
        } else {
            // 非法的身份证
            return map;
        }

        map.put("age", calculateAge(year, month, day));
        return map;
    }

    public Map<String,String> buildCommonParams(UserInfoBean userInfoBean,String province,String city,String burypointtype){
        String deviceId = AppConfig.getDeviceId();
        Map<String,String> map = new HashMap<>();
        map.put("channelid", "");
        map.put("name", userInfoBean==null ? "" : userInfoBean.getName());
        map.put("userid", deviceId);
        map.put("ecode", deviceId);
        map.put("province", province);
        map.put("city", city);
        map.put("burypointtype", burypointtype);
        map.put("createtime", DateUtils.formatMillis(System.currentTimeMillis()));
        // Added last, this contributes only the sex and age keys, or no keys at all for a card
        // number of invalid length.
        map.putAll(parseCardInfo(userInfoBean));
        return map;
    }

    public Map<String,String> buildAppParams(String appUrl){
        Date date = new Date();
        Map<String,String> map = new HashMap<>();
        map.put("appUrl", appUrl);
        map.put("udid", ApiConfig.deviceId);
        map.put("uniquecode", ""+ date.getTime());
        // The same Date supplies both uniquecode and the digest input, so both carry one
        // millisecond value; two separate clock reads could differ.
        map.put("tokenuuid", DigestUtil.digest(date.getTime() + "" + ApiConfig.deviceId));
        return map;
    }

    public Map<String,String> buildStatsParams(String key,String secret,int statisticsType,String uuid, String region,String netWork,String networkOperators,
                                               String isPreview,int pageNumber,long starttime,long endtime,int errorType,long errorTime,String errorReason){
        Date date = new Date();
        Map<String,String> map = new HashMap<>();
        map.put("key", key);
        map.put("secret", secret);
        map.put("statisticsType", ""+statisticsType);
        map.put("uuid", uuid);
        map.put("region", region);
        map.put("terminalType", "2");
        map.put("netWork", netWork);
        map.put("channel", "3");
        map.put("isPreview", isPreview);
        map.put("pageNumber", ""+pageNumber);
        map.put("starttime",""+starttime);//浏览开始时间
        map.put("endtime", ""+endtime);//浏览结束时间
        map.put("networkoperators", networkOperators);
        map.put("errorType", ""+errorType);
        map.put("errorTime", ""+errorTime);
        map.put("errorReason", errorReason);
        map.put("udid", ApiConfig.deviceId);
        map.put("uniquecode", ""+ date.getTime());
        map.put("tokenuuid", DigestUtil.digest(date.getTime() + "" + ApiConfig.deviceId));

        return map;
    }
}
