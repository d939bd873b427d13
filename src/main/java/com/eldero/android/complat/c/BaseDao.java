/*
 * Generic wrapper around a greenDAO AbstractDao that subclasses supply through getDao, which is
 * called again for each operation. Each write and delete calls the matching dao method and returns
 * true, or false when it throws SQLiteException. Other exceptions still propagate. loadAll2 and
 * queryBuilder2 have no catch, so their results and errors pass straight through.
 */
package com.eldero.android.complat.c;

import android.database.sqlite.SQLiteException;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public abstract class BaseDao<M, K> implements DaoContract<M, K> {

    /**
     * The subclass returns the dao for entity type M with key type K.
     */
    public abstract AbstractDao<M, K> getDao();

    /**
     * 插入单条数据
     *
     * @param entry 对应的数据实体
     */
    public boolean insert2(M entry) {
        try {
            // A constraint failure, such as a duplicate key, is a SQLiteException subclass and so
            // gives false.
            getDao().insert(entry);
            return true;
        } catch (SQLiteException sqliteException) {
            return false;
        }
    }

    /**
     * 插入单条数据，
     * 如果表中有相同数据，就替换，
     * 没有就新建
     *
     * @param entry 对应的实体
     */
    public boolean insertOrReplace2(M entry) {
        try {
            getDao().insertOrReplace(entry);
            return true;
        } catch (SQLiteException sqliteException) {
            return false;
        }
    }

    /**
     * 插入数据集合
     *
     * @param entries 数据集合
     */
    public boolean insertAll(List<M> entries) {
        try {
            // All entries go through one insertInTx call, so any failure makes the whole call
            // return false.
            getDao().insertInTx(entries);
            return true;
        } catch (SQLiteException sqliteException) {
            return false;
        }
    }

    /**
     * 插入数据集合，
     * 如果表中有相同数据，就替换，
     * 没有就新建
     *
     * @param entries 数据集合
     */
    public boolean insertOrReplaceAll(List<M> entries) {
        try {
            getDao().insertOrReplaceInTx(entries);
            return true;
        } catch (SQLiteException sqliteException) {
            return false;
        }
    }

    /**
     * 更新单条数据，
     * 根据需要传递的实体对象就是存在的对象
     *
     * @param entry 对应实体
     */
    public boolean update2(M entry) {
        try {
            getDao().update(entry);
            return true;
        } catch (SQLiteException sqliteException) {
            return false;
        }
    }

    /**
     * 根据数据集合调用 事务一次性更新到DB里面
     *
     * @param entries 数据集合
     */
    public boolean updateInTx2(List<M> entries) {
        try {
            getDao().updateInTx(entries);
            return true;
        } catch (SQLiteException sqliteException) {
            return false;
        }
    }

    /**
     * 调用数组的更新事物
     *
     * @param entries 实体
     */
    @SafeVarargs
    public final boolean updateAll(M... entries) {
        try {
            // The varargs array goes to the array form of updateInTx.
            getDao().updateInTx(entries );
            return true;
        } catch (SQLiteException sqliteException) {
            return false;
        }
    }

    /**
     * 加载查询到所有内容，返回是个列表
     *
     * @return 返回列表
     */
    public List<M> loadAll2() {
        // Not wrapped, so a database error here reaches the caller.
        return getDao().loadAll();
    }

    /**
     * 通过主键进行删除的
     * 根据主键删除对应的数据
     *
     * @param key 主键
     */
    public boolean deleteByKey2(K key) {
        try {
            // Only an exception gives false, so a key that matches no row still returns true.
            getDao().deleteByKey(key);
            return true;
        } catch (SQLiteException sqliteException) {
            return false;
        }
    }

    /**
     * 删除单个数据
     *
     * @param entry 通过某些方法获取到当前的实体对象
     */
    public boolean delete2(M entry) {
        try {
            getDao().delete(entry);
            return true;
        } catch (SQLiteException sqliteException) {
            return false;
        }
    }

    /**
     * 删除所有的数据
     */
    public boolean deleteAll2() {
        try {
            getDao().deleteAll();
            return true;
        } catch (SQLiteException sqliteException) {
            return false;
        }
    }

    /**
     * queryBuilder 是个查询构造器，
     * 可以根据自己的需求建立查询
     *
     * @return 返回构造器
     */
    public QueryBuilder<M> queryBuilder2() {
        // Returns an unexecuted builder, so database errors surface only when the query runs.
        return getDao().queryBuilder();
    }

}
