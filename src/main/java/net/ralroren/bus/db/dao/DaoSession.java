/*
 * Holds one DAO per entity for a single session. The constructor copies each registered config,
 * gives the copy the chosen identity scope, builds the DAO on it and registers that DAO by entity
 * class.
 */
package net.ralroren.bus.db.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import net.ralroren.bus.db.HeadLineEntity;
import net.ralroren.bus.db.MessageEntity;
import net.ralroren.bus.db.User;

/**
 * Session of the DAOs, in the shape greenDAO's generator gives (written by hand).
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig headLineEntityDaoConfig;
    private final DaoConfig messageEntityDaoConfig;

    private final UserDao userDao;
    private final HeadLineEntityDao headLineEntityDao;
    private final MessageEntityDao messageEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from the master's shared configs and
        // from other sessions.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        headLineEntityDaoConfig = daoConfigMap.get(HeadLineEntityDao.class).clone();
        headLineEntityDaoConfig.initIdentityScope(type);

        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        messageEntityDaoConfig.initIdentityScope(type);

        // Each DAO needs its config already scoped, so these come after the three
        // initIdentityScope calls.
        userDao = new UserDao(userDaoConfig, this);
        headLineEntityDao = new HeadLineEntityDao(headLineEntityDaoConfig, this);
        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);

        // Registering by entity class lets the base session's generic insert, load and delete find
        // the right DAO.
        registerDao(User.class, userDao);
        registerDao(HeadLineEntity.class, headLineEntityDao);
        registerDao(MessageEntity.class, messageEntityDao);
    }

    public void clear() {
        // Empties the three identity caches, so later loads build fresh objects from the database.
        userDaoConfig.clearIdentityScope();
        headLineEntityDaoConfig.clearIdentityScope();
        messageEntityDaoConfig.clearIdentityScope();
    }

    /**
     * The same DAO instance for the whole life of the session.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public HeadLineEntityDao getHeadLineEntityDao() {
        return headLineEntityDao;
    }

    public MessageEntityDao getMessageEntityDao() {
        return messageEntityDao;
    }

}
