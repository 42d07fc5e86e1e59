package net.ralroren.bus.db.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import net.ralroren.bus.db.HeadLineEntity;
import net.ralroren.bus.db.User;

/**
 * Session of the DAOs, in the shape greenDAO's generator gives (written by hand).
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig headLineEntityDaoConfig;

    private final UserDao userDao;
    private final HeadLineEntityDao headLineEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        headLineEntityDaoConfig = daoConfigMap.get(HeadLineEntityDao.class).clone();
        headLineEntityDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        headLineEntityDao = new HeadLineEntityDao(headLineEntityDaoConfig, this);

        registerDao(User.class, userDao);
        registerDao(HeadLineEntity.class, headLineEntityDao);
    }

    public void clear() {
        userDaoConfig.clearIdentityScope();
        headLineEntityDaoConfig.clearIdentityScope();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public HeadLineEntityDao getHeadLineEntityDao() {
        return headLineEntityDao;
    }

}
