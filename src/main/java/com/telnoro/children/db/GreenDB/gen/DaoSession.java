/*
 * Holds one DAO per entity for a single session. Each DAO gets its own copy of the master's
 * config, set up with the session's identity scope. Each DAO is then registered under its entity
 * class, so the session's generic insert, load and query calls reach it.
 */
package com.telnoro.children.db.GreenDB.gen;

import com.telnoro.children.db.GreenDB.Entity.PhoneContactsEntity;
import com.telnoro.children.db.GreenDB.Entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the app's local database, shaped as greenDAO's generator writes it.
 */
public class DaoSession extends AbstractDaoSession {

    private final UserEntityDao userEntityDao;
    private final PhoneContactsEntityDao phoneContactsEntityDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so that this session's identity scope lives in its own config, apart from other
        // sessions made from the same master. get returns null, and clone then throws, if
        // DaoMaster did not register the class.
        DaoConfig userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);
        DaoConfig phoneContactsEntityDaoConfig = daoConfigMap.get(PhoneContactsEntityDao.class).clone();
        phoneContactsEntityDaoConfig.initIdentityScope(type);

        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        phoneContactsEntityDao = new PhoneContactsEntityDao(phoneContactsEntityDaoConfig, this);

        registerDao(UserEntity.class, userEntityDao);
        registerDao(PhoneContactsEntity.class, phoneContactsEntityDao);
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }
}
