/*
 * Single access point to the locally stored User rows, through a DAO taken from the application's
 * database session. Inserting through this class first deletes any row with the same user id, so
 * it keeps one row per user id. select treats the first stored row as the current user, and role
 * derives a not-logged-in, normal or KA state from it. getInstance must be called first, since it
 * is what wires the DAO.
 */
package net.ralroren.base.db.manager;

import java.util.List;

import net.ralroren.base.app.BaseApplication;
import net.ralroren.bus.db.User;
import net.ralroren.bus.db.dao.UserDao;

public class UserManager {
    public static final int USER_ROLE_NORMAL = -1;//普通
    public static final int USER_ROLE_NONE = 0;//未登录
    public static final int USER_ROLE_KA = 1;//KA


    /**
     * Created lazily on the first getInstance call and kept in this static field after that.
     */
    private static UserManager userManager = null;
    private UserDao userDao;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (userManager == null) {
            userManager = new UserManager();
            userManager.userDao = BaseApplication.getDaoSession(BaseApplication.getApplication()).getUserDao();
        }
        return userManager;
    }

    public Long insert(User user) {
        // Removes the old row for this user id first; delete ignores null, so a new user id is
        // simply inserted. Returns the row id the DAO assigns.
        delete(findByUid(user.getUserId()));
        return userDao.insert(user);
    }

    public User findById(Long id) {
        List<User> users = userDao.queryBuilder().where(UserDao.Properties.Id.eq(id)).list();
        if (users != null && users.size() > 0) {
            return users.get(0);
        }
        return null;
    }

    public User findByUid(String uid) {
        // A null uid is replaced by "-1" before querying, so the query never compares against
        // null.
        if (uid == null) uid = "-1";
        List<User> users = userDao.queryBuilder().where(UserDao.Properties.UserId.eq(uid)).list();
        if (users != null && users.size() > 0) {
            return users.get(0);
        }
        return null;
    }

    public List<User> findByIds(List<String> IDs) {
        return userDao.queryBuilder().where(UserDao.Properties.Id.in(IDs)).list();
    }


    public User select() {
        List<User> users = userDao.loadAll();
        if (users != null && users.size() > 0) {
            return users.get(0);
        }
        return null;
    }

    /**
     * 获取用户身份 是否为ka
     */
    public int role() {
        User user = select();
        if(user == null)
            return USER_ROLE_NONE;
        // Attribution "1" marks a KA user; any other value, including null, gives
        // USER_ROLE_NORMAL.
        if("1".equals(user.getAttribution())){
            return USER_ROLE_KA;
        }
        return USER_ROLE_NORMAL;
    }

    public void delete(User user) {
        if (user == null) {
            return;
        }
        userDao.delete(user);
    }

    public void deleteAll() {
        userDao.deleteAll();
    }

}
