/*
 * Extends the JPush JCommonService without overriding or adding any members.
 */
package cn.velrilor.zwxt.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
