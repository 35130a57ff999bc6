/*
 * Holds one DAO for each of five entity tables over a single database and ties them to this
 * session. The constructor takes each table's DaoConfig from the map, clones it and gives the
 * clone an identity scope of the requested type. It then builds the DAO on that clone with this
 * session and registers the DAO under its entity class. The base session's entity-typed methods
 * find a DAO through that registration, and the getters return the same five instances for the
 * session's whole life.
 */
package com.example.jingpinji.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.example.jingpinji.api.utils.greendao.PathUrlEntity;
import com.example.jingpinji.api.utils.greendao.SearchInfoEntity;
import com.example.jingpinji.api.utils.greendao.SearchOrderEntity;
import com.example.jingpinji.api.utils.greendao.SearchShopEntity;
import com.example.jingpinji.api.utils.greendao.StoreSearchInfoEntity;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each holds the config cloned in the constructor and given this session's identity scope; the
     * DAO of the same table is built on it.
     */
    private final DaoConfig pathUrlEntityDaoConfig;
    private final DaoConfig searchInfoEntityDaoConfig;
    private final DaoConfig searchOrderEntityDaoConfig;
    private final DaoConfig searchShopEntityDaoConfig;
    private final DaoConfig storeSearchInfoEntityDaoConfig;

    private final PathUrlEntityDao pathUrlEntityDao;
    private final SearchInfoEntityDao searchInfoEntityDao;
    private final SearchOrderEntityDao searchOrderEntityDao;
    private final SearchShopEntityDao searchShopEntityDao;
    private final StoreSearchInfoEntityDao storeSearchInfoEntityDao;

    /**
     * daoConfigMap needs an entry for each of the five DAO classes: a missing key makes get return
     * null, and the clone call that follows throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // initIdentityScope is called on the clone, not on the map's entry, so the scope set here
        // stays with this session.
        pathUrlEntityDaoConfig = daoConfigMap.get(PathUrlEntityDao.class).clone();
        pathUrlEntityDaoConfig.initIdentityScope(type);

        searchInfoEntityDaoConfig = daoConfigMap.get(SearchInfoEntityDao.class).clone();
        searchInfoEntityDaoConfig.initIdentityScope(type);

        searchOrderEntityDaoConfig = daoConfigMap.get(SearchOrderEntityDao.class).clone();
        searchOrderEntityDaoConfig.initIdentityScope(type);

        searchShopEntityDaoConfig = daoConfigMap.get(SearchShopEntityDao.class).clone();
        searchShopEntityDaoConfig.initIdentityScope(type);

        storeSearchInfoEntityDaoConfig = daoConfigMap.get(StoreSearchInfoEntityDao.class).clone();
        storeSearchInfoEntityDaoConfig.initIdentityScope(type);

        // The configs are finished first because each DAO takes its config and this session when
        // it is constructed.
        pathUrlEntityDao = new PathUrlEntityDao(pathUrlEntityDaoConfig, this);
        searchInfoEntityDao = new SearchInfoEntityDao(searchInfoEntityDaoConfig, this);
        searchOrderEntityDao = new SearchOrderEntityDao(searchOrderEntityDaoConfig, this);
        searchShopEntityDao = new SearchShopEntityDao(searchShopEntityDaoConfig, this);
        storeSearchInfoEntityDao = new StoreSearchInfoEntityDao(storeSearchInfoEntityDaoConfig, this);

        // Registration keys each DAO by its entity class, so an entity passed to the base
        // session's generic methods reaches the DAO of its own table.
        registerDao(PathUrlEntity.class, pathUrlEntityDao);
        registerDao(SearchInfoEntity.class, searchInfoEntityDao);
        registerDao(SearchOrderEntity.class, searchOrderEntityDao);
        registerDao(SearchShopEntity.class, searchShopEntityDao);
        registerDao(StoreSearchInfoEntity.class, storeSearchInfoEntityDao);
    }

    public PathUrlEntityDao getPathUrlEntityDao() {
        return pathUrlEntityDao;
    }

    public SearchInfoEntityDao getSearchInfoEntityDao() {
        return searchInfoEntityDao;
    }

    public SearchOrderEntityDao getSearchOrderEntityDao() {
        return searchOrderEntityDao;
    }

    public SearchShopEntityDao getSearchShopEntityDao() {
        return searchShopEntityDao;
    }

    public StoreSearchInfoEntityDao getStoreSearchInfoEntityDao() {
        return storeSearchInfoEntityDao;
    }

}
