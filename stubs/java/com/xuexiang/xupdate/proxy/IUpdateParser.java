// Stands for XUpdate's IUpdateParser (com.github.xuexiangjys:XUpdate; not served): turns the check's
// reply into an UpdateEntity, or null when there is nothing to update.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParser {
    UpdateEntity parseJson(String json);
}
