/*
 * Turns the update-check JSON into an UpdateEntity for the update library, or into null when no
 * update applies.
 */
package cn.velrilor.zwxt.update;

import cn.velrilor.zwxt.bean.CustomDownResult;

import com.google.gson.Gson;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

public class CustomUpdateParser implements IUpdateParser {
    @Override
    public UpdateEntity parseJson(String json) {

        CustomDownResult bean = new Gson().fromJson(json, CustomDownResult.class);
        // An update is offered only when the body parses, its code is 0 and it carries data.
        // hasUpdate is then always set to true.
        if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
            UpdateEntity updateEntity = new UpdateEntity();
            updateEntity.setHasUpdate(true);
            updateEntity.setVersionName(bean.getData().getVersion());
            updateEntity.setUpdateContent(bean.getData().getUpdateConstant());
            updateEntity.setDownloadUrl(bean.getData().getDownload());
            // An updateType of "1" marks the update as forced. Comparing from the literal also
            // keeps a null updateType from throwing.
            updateEntity.setForce("1".equals(bean.getData().getUpdateType()));
            updateEntity.getDownLoadEntity().setShowNotification(true);
            return updateEntity;
        }
        return null;
    }
}
