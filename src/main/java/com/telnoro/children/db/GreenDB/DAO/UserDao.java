package com.telnoro.children.db.GreenDB.DAO;

import com.telnoro.children.base.Application;
import com.telnoro.children.db.GreenDB.Entity.UserEntity;

/**
 * Access to the stored user, through the session that Application opened.
 */
public class UserDao {
    private static final UserDao instance = new UserDao();

    public static UserDao getInstance() {
        return instance;
    }

    /** Stores the user, replacing the row with the same id. */
    public void updateContacts(UserEntity user) {
        Application.getInstance().getDaoSession().getUserEntityDao().insertOrReplace(user);
    }
}
