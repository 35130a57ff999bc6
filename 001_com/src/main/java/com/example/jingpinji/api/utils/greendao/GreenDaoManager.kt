/*
 * Wraps the app-wide greenDAO session in App.daoSession to store local image path records and four
 * separate search-history tables. Each of the four search tables gets an insert-or-replace, a list
 * read, a full clear and an existence check on an exact ResultTag match. The path table gets an
 * insert, an existence check on PathUrl and a clear. The class holds no state of its own, so its
 * calls need no particular order.
 */
package com.example.jingpinji.api.utils.greendao

import com.example.jingpinji.api.App
import com.example.jingpinji.db.PathUrlEntityDao
import com.example.jingpinji.db.SearchInfoEntityDao
import com.example.jingpinji.db.SearchOrderEntityDao
import com.example.jingpinji.db.SearchShopEntityDao
import com.example.jingpinji.db.StoreSearchInfoEntityDao

class GreenDaoManager {

    //插入本地图片路径url
    fun insertPathUrl(pathUrlEntity: PathUrlEntity) {
        // insertOrReplace adds a new row, or overwrites the row whose primary key matches, so
        // saving the same entity again never adds a duplicate.
        App.daoSession.insertOrReplace(pathUrlEntity)
    }

    //根据条件查询数据
    fun searchByUrl(url: String): Boolean {
        // unique() gives null when nothing matches and throws a DaoException when more than one
        // row has this PathUrl, so the result is true only for exactly one match.
        val unique =
            App.daoSession.pathUrlEntityDao.queryBuilder().where(PathUrlEntityDao.Properties.PathUrl.eq(url))
                .build()
                .unique()
        return unique != null
    }

    //删除本地图片路径表
    fun delPath() {
        val deleteBuilder = App.daoSession.pathUrlEntityDao.queryBuilder().buildDelete()
        // Removes every row in one SQL DELETE; entities already loaded stay in the session's
        // identity scope and are not detached.
        deleteBuilder.executeDeleteWithoutDetachingEntities()
    }

    ////////////////////////////////搜索记录表操作////////////////////////////////
    //插入用户搜索表
    fun insertUser(searchInfo: SearchInfoEntity) {
        App.daoSession.insertOrReplace(searchInfo)
    }

    //查询所有用户
    fun findUser(): MutableList<SearchInfoEntity>? {
        // Highest Id first; an empty table gives an empty list.
        return App.daoSession.searchInfoEntityDao.queryBuilder()
            .orderDesc(SearchInfoEntityDao.Properties.Id).build().list()
    }

    //清空用户表
    fun delUser() {
        val deleteBuilder = App.daoSession.searchInfoEntityDao.queryBuilder().buildDelete()
        deleteBuilder.executeDeleteWithoutDetachingEntities()
    }

    //搜索记录--根据条件查询数据
    fun searchByWhere(wherecluse: String): Boolean {
        // Exact equality on ResultTag; as in searchByUrl, two rows with the same tag make unique()
        // throw instead of returning true.
        val unique =
            App.daoSession.searchInfoEntityDao.queryBuilder()
                .where(SearchInfoEntityDao.Properties.ResultTag.eq(wherecluse))
                .build().unique()
        return unique != null
    }


    ////////////////////////////////门店搜索记录表操作////////////////////////////////
    //插入门店用户搜索表
    fun insertStoreUser(searchInfo: StoreSearchInfoEntity) {
        App.daoSession.insertOrReplace(searchInfo)
    }

    //根据门店id查询所有门店用户
    fun findStoreUser(storeId: String): MutableList<StoreSearchInfoEntity>? {
        // Only rows with this StoreId are returned, with no explicit order, unlike the other list
        // reads, which sort by Id descending.
        return App.daoSession.storeSearchInfoEntityDao.queryBuilder()
            .where(StoreSearchInfoEntityDao.Properties.StoreId.eq(storeId))
            .build().list()
    }

    //清空门店用户表
    fun delStoreUser() {
        // Clears the rows of every store, not only those of one StoreId.
        val deleteBuilder = App.daoSession.storeSearchInfoEntityDao.queryBuilder().buildDelete()
        deleteBuilder.executeDeleteWithoutDetachingEntities()
    }

    //搜索记录--根据条件查询数据
    fun searchStoreByWhere(wherecluse: String): Boolean {
        val unique =
            App.daoSession.storeSearchInfoEntityDao.queryBuilder()
                .where(StoreSearchInfoEntityDao.Properties.ResultTag.eq(wherecluse))
                .build().unique()
        return unique != null
    }


    ////////////////////////////////商城搜索记录表操作////////////////////////////////

    //搜索记录--根据条件查询数据
    fun searchByWhereTwo(wherecluse: String): Boolean {
        // The same zero-or-one check as searchByWhere, run against the SearchOrder table, which
        // insertUserTwo fills.
        val unique = App.daoSession.searchOrderEntityDao.queryBuilder()
            .where(SearchOrderEntityDao.Properties.ResultTag.eq(wherecluse)).build().unique()
        return unique != null
    }


    ////////////////////////////////票务搜索记录表操作////////////////////////////////

    //搜索记录--根据条件查询数据
    fun searchByWhereShop(wherecluse: String): Boolean {
        val unique =
            App.daoSession.searchShopEntityDao.queryBuilder()
                .where(SearchShopEntityDao.Properties.ResultTag.eq(wherecluse))
                .build().unique()
        return unique != null
    }

    //插入商城用户搜索表
    fun insertUserTwo(searchOrderEntity: SearchOrderEntity) {
        App.daoSession.insertOrReplace(searchOrderEntity)
    }

    //查询所有商城用户
    fun findUserTwo(): MutableList<SearchOrderEntity>? {
        // Highest Id first, like findUser.
        return App.daoSession.searchOrderEntityDao.queryBuilder()
            .orderDesc(SearchOrderEntityDao.Properties.Id).build().list()
    }

    //清空商城用户表
    fun delUserTwo() {
        val deleteBuilder = App.daoSession.searchOrderEntityDao.queryBuilder().buildDelete()
        deleteBuilder.executeDeleteWithoutDetachingEntities()
    }

    //插入商城用户搜索表
    fun insertShop(data: SearchShopEntity) {
        // Writes to the SearchShop table, which searchByWhereShop checks and findShop lists.
        App.daoSession.insertOrReplace(data)
    }

    //查询所有商城用户
    fun findShop(): MutableList<SearchShopEntity>? {
        return App.daoSession.searchShopEntityDao.queryBuilder()
            .orderDesc(SearchShopEntityDao.Properties.Id).build().list()
    }

    //清空商城用户表
    fun delShopInfo() {
        val deleteBuilder = App.daoSession.searchShopEntityDao.queryBuilder().buildDelete()
        deleteBuilder.executeDeleteWithoutDetachingEntities()
    }
}
