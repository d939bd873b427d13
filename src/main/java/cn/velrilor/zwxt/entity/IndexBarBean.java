/*
 * Pairs a position in a list view with the index tag that points to it; the only constructor sets
 * both, and the setters can change them later.
 */
package cn.velrilor.zwxt.entity;

import java.io.Serializable;

/**
 * 普通索引的实体类
 *
 */
public class IndexBarBean implements Serializable {

    private int position;//在ListView或RecyclerView中的位置
    private String indexTag;//索引的tag

    public IndexBarBean(int position, String indexTag) {
        this.position = position;
        this.indexTag = indexTag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIndexTag() {
        return indexTag;
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }
}
