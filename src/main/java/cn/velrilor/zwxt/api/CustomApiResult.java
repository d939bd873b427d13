/*
 * Response envelope type that the custom GET and POST requests parse into.
 */
package cn.velrilor.zwxt.api;

import com.zhouyou.http.model.ApiResult;

public class CustomApiResult<T> extends ApiResult<T> {


}
