/*
 * Checks UserManager's stored users under Robolectric, with BaseApplication supplying the DAO
 * session. After clearing the table it inserts users and reads back the count, the selected user
 * and the role. The role follows the selected user's attribution.
 */
package net.ralroren.base.db.manager;

import static org.junit.Assert.assertEquals;

import net.ralroren.base.app.BaseApplication;
import net.ralroren.bus.db.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserManagerTest {

    @Test
    public void storedUser() {
        UserManager manager = UserManager.getInstance();
        // Starts from an empty table so the count and the first row depend only on the inserts
        // below.
        manager.deleteAll();
        assertEquals(UserManager.USER_ROLE_NONE, manager.role());

        manager.insert(user("u1", "0", "旧店"));
        manager.insert(user("u1", "1", "新店"));
        manager.insert(user("u2", null, "二店"));

        // the second u1 replaced the first; the first row left is u1
        assertEquals(2, BaseApplication.getDaoSession(BaseApplication.getApplication()).getUserDao().count());
        assertEquals("u1", manager.select().getUserId());
        assertEquals("新店", manager.select().getUserRestaurantName());
        // Attribution "1" on the selected u1 gives the KA role.
        assertEquals(UserManager.USER_ROLE_KA, manager.role());

        manager.delete(manager.findByUid("u1"));
        assertEquals("u2", manager.select().getUserId());
        // Once u1 is deleted, u2, whose attribution is null, is selected and gives the normal
        // role.
        assertEquals(UserManager.USER_ROLE_NORMAL, manager.role());
    }

    private static User user(String userId, String attribution, String restaurantName) {
        User user = new User();
        user.setUserId(userId);
        user.setAttribution(attribution);
        user.setUserRestaurantName(restaurantName);
        return user;
    }
}
