/*
 * Maps User to table USER for greenDAO across 23 columns in one fixed order. Properties ordinal,
 * CREATE TABLE column, bind index minus one and cursor offset all agree, from _id at 0 to
 * CITY_LOGO at 22. Inserts and updates go through bindValues, reads through readKey and the two
 * readEntity forms. Three fields are primitives in NOT NULL columns (cloudId, cityLng, cityLat),
 * so they are always bound and read without a null check. Every other field is bound only when
 * non-null and comes back null from a NULL column.
 */
package net.ralroren.bus.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import net.ralroren.bus.db.User;

/**
 * DAO for table "USER", in the shape greenDAO's generator gives (written by hand).
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Same table name as in createTable and dropTable; a rename must change all three.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks the primary key; its column is _id while the Java property is id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * USER_ID is an ordinary TEXT column, separate from the _id primary key.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        public final static Property Pwd = new Property(3, String.class, "pwd", false, "PWD");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        /**
         * int.class, not Integer: the column is NOT NULL and the getter cannot return null.
         */
        public final static Property CloudId = new Property(5, int.class, "cloudId", false, "CLOUD_ID");
        public final static Property UserRegisterTel = new Property(6, String.class, "userRegisterTel", false, "USER_REGISTER_TEL");
        public final static Property UserSalesman = new Property(7, String.class, "userSalesman", false, "USER_SALESMAN");
        public final static Property UserSalesmanTel = new Property(8, String.class, "userSalesmanTel", false, "USER_SALESMAN_TEL");
        public final static Property UserRestaurantId = new Property(9, String.class, "userRestaurantId", false, "USER_RESTAURANT_ID");
        public final static Property UserRestaurantName = new Property(10, String.class, "userRestaurantName", false, "USER_RESTAURANT_NAME");
        public final static Property UserConsignee = new Property(11, String.class, "userConsignee", false, "USER_CONSIGNEE");
        public final static Property Attribution = new Property(12, String.class, "attribution", false, "ATTRIBUTION");
        public final static Property HeadIcon = new Property(13, String.class, "headIcon", false, "HEAD_ICON");
        public final static Property CityId = new Property(14, String.class, "cityId", false, "CITY_ID");
        public final static Property CityName = new Property(15, String.class, "cityName", false, "CITY_NAME");
        public final static Property CityUniquePurchase = new Property(16, String.class, "cityUniquePurchase", false, "CITY_UNIQUE_PURCHASE");
        /**
         * Ordinal 17 pairs with bind index 18 and cursor offset+17; the same one-step shift holds
         * for every property.
         */
        public final static Property CityLng = new Property(17, double.class, "cityLng", false, "CITY_LNG");
        public final static Property CityLat = new Property(18, double.class, "cityLat", false, "CITY_LAT");
        public final static Property CityCityCode = new Property(19, String.class, "cityCityCode", false, "CITY_CITY_CODE");
        public final static Property CityModeType = new Property(20, String.class, "cityModeType", false, "CITY_MODE_TYPE");
        public final static Property CityModeTypeDesc = new Property(21, String.class, "cityModeTypeDesc", false, "CITY_MODE_TYPE_DESC");
        /**
         * Highest ordinal, 22; a new property would take 23 and must go in the same position in
         * createTable, both bindValues, both readEntity and the User constructor.
         */
        public final static Property CityLogo = new Property(22, String.class, "cityLogo", false, "CITY_LOGO");
    }


    public UserDao(DaoConfig config) {
        // Config-only form without a session; DaoSession uses the two-argument one below.
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        // DaoSession passes itself here when it builds this DAO.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so a repeat call on an existing USER table is skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns follow the Properties order; TEXT columns accept NULL, while CLOUD_ID and the
        // two REAL columns reject it.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"ACCOUNT\" TEXT," + // 2: account
                "\"PWD\" TEXT," + // 3: pwd
                "\"STATUS\" TEXT," + // 4: status
                "\"CLOUD_ID\" INTEGER NOT NULL ," + // 5: cloudId
                "\"USER_REGISTER_TEL\" TEXT," + // 6: userRegisterTel
                "\"USER_SALESMAN\" TEXT," + // 7: userSalesman
                "\"USER_SALESMAN_TEL\" TEXT," + // 8: userSalesmanTel
                "\"USER_RESTAURANT_ID\" TEXT," + // 9: userRestaurantId
                "\"USER_RESTAURANT_NAME\" TEXT," + // 10: userRestaurantName
                "\"USER_CONSIGNEE\" TEXT," + // 11: userConsignee
                "\"ATTRIBUTION\" TEXT," + // 12: attribution
                "\"HEAD_ICON\" TEXT," + // 13: headIcon
                "\"CITY_ID\" TEXT," + // 14: cityId
                "\"CITY_NAME\" TEXT," + // 15: cityName
                "\"CITY_UNIQUE_PURCHASE\" TEXT," + // 16: cityUniquePurchase
                "\"CITY_LNG\" REAL NOT NULL ," + // 17: cityLng
                "\"CITY_LAT\" REAL NOT NULL ," + // 18: cityLat
                "\"CITY_CITY_CODE\" TEXT," + // 19: cityCityCode
                "\"CITY_MODE_TYPE\" TEXT," + // 20: cityModeType
                "\"CITY_MODE_TYPE_DESC\" TEXT," + // 21: cityModeTypeDesc
                "\"CITY_LOGO\" TEXT);"); // 22: cityLogo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With false, a missing table makes the DROP fail; DaoMaster passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        // Runs the DROP directly, so all USER rows are lost with the table.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clears the last row's values so that a null field below ends up NULL rather than reusing
        // them.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null so the AUTOINCREMENT key is assigned on insert.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            // userId at index 2; a null userId is stored as NULL.
            stmt.bindString(2, userId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(4, pwd);
        }

        String status = entity.getStatus();
        if (status != null) {
            // status at index 5, ordinal 4; every String field follows this bind-if-non-null
            // pattern.
            stmt.bindString(5, status);
        }
        // cloudId has no null check: a primitive int is always bound, as 0 when unset, to match
        // the NOT NULL column.
        stmt.bindLong(6, entity.getCloudId());

        String userRegisterTel = entity.getUserRegisterTel();
        if (userRegisterTel != null) {
            stmt.bindString(7, userRegisterTel);
        }

        String userSalesman = entity.getUserSalesman();
        if (userSalesman != null) {
            stmt.bindString(8, userSalesman);
        }

        String userSalesmanTel = entity.getUserSalesmanTel();
        if (userSalesmanTel != null) {
            stmt.bindString(9, userSalesmanTel);
        }

        String userRestaurantId = entity.getUserRestaurantId();
        if (userRestaurantId != null) {
            // For example, userRestaurantId, ordinal 9, goes to index 10; a null one leaves index
            // 10 NULL.
            stmt.bindString(10, userRestaurantId);
        }

        String userRestaurantName = entity.getUserRestaurantName();
        if (userRestaurantName != null) {
            stmt.bindString(11, userRestaurantName);
        }

        String userConsignee = entity.getUserConsignee();
        if (userConsignee != null) {
            stmt.bindString(12, userConsignee);
        }

        String attribution = entity.getAttribution();
        if (attribution != null) {
            stmt.bindString(13, attribution);
        }

        String headIcon = entity.getHeadIcon();
        if (headIcon != null) {
            stmt.bindString(14, headIcon);
        }

        String cityId = entity.getCityId();
        if (cityId != null) {
            // cityId, ordinal 14, binds at 15 and is read back from offset+14.
            stmt.bindString(15, cityId);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(16, cityName);
        }

        String cityUniquePurchase = entity.getCityUniquePurchase();
        if (cityUniquePurchase != null) {
            // cityUniquePurchase at 17, right before the two unconditional double binds.
            stmt.bindString(17, cityUniquePurchase);
        }
        // cityLng and cityLat are doubles, always bound at indexes 18 and 19, as 0.0 when never
        // set.
        stmt.bindDouble(18, entity.getCityLng());
        stmt.bindDouble(19, entity.getCityLat());

        String cityCityCode = entity.getCityCityCode();
        if (cityCityCode != null) {
            // cityCityCode resumes the nullable pattern at index 20, after the coordinates.
            stmt.bindString(20, cityCityCode);
        }

        String cityModeType = entity.getCityModeType();
        if (cityModeType != null) {
            stmt.bindString(21, cityModeType);
        }

        String cityModeTypeDesc = entity.getCityModeTypeDesc();
        if (cityModeTypeDesc != null) {
            stmt.bindString(22, cityModeTypeDesc);
        }

        String cityLogo = entity.getCityLogo();
        if (cityLogo != null) {
            // Index 23, the last of the 23 columns; nothing is bound past it.
            stmt.bindString(23, cityLogo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Mirrors the DatabaseStatement form line for line on Android's own SQLiteStatement; a
        // change to either must go into both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // id is bound only when set, as in the other form, so inserts still get a generated
            // key.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(4, pwd);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
        // Same unconditional bind of cloudId as in the other form.
        stmt.bindLong(6, entity.getCloudId());

        String userRegisterTel = entity.getUserRegisterTel();
        if (userRegisterTel != null) {
            stmt.bindString(7, userRegisterTel);
        }

        String userSalesman = entity.getUserSalesman();
        if (userSalesman != null) {
            stmt.bindString(8, userSalesman);
        }

        String userSalesmanTel = entity.getUserSalesmanTel();
        if (userSalesmanTel != null) {
            stmt.bindString(9, userSalesmanTel);
        }

        String userRestaurantId = entity.getUserRestaurantId();
        if (userRestaurantId != null) {
            stmt.bindString(10, userRestaurantId);
        }

        String userRestaurantName = entity.getUserRestaurantName();
        if (userRestaurantName != null) {
            stmt.bindString(11, userRestaurantName);
        }

        String userConsignee = entity.getUserConsignee();
        if (userConsignee != null) {
            stmt.bindString(12, userConsignee);
        }

        String attribution = entity.getAttribution();
        if (attribution != null) {
            stmt.bindString(13, attribution);
        }

        String headIcon = entity.getHeadIcon();
        if (headIcon != null) {
            stmt.bindString(14, headIcon);
        }

        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(15, cityId);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(16, cityName);
        }

        String cityUniquePurchase = entity.getCityUniquePurchase();
        if (cityUniquePurchase != null) {
            stmt.bindString(17, cityUniquePurchase);
        }
        // Coordinates bound without a null check, as in the other form.
        stmt.bindDouble(18, entity.getCityLng());
        stmt.bindDouble(19, entity.getCityLat());

        String cityCityCode = entity.getCityCityCode();
        if (cityCityCode != null) {
            stmt.bindString(20, cityCityCode);
        }

        String cityModeType = entity.getCityModeType();
        if (cityModeType != null) {
            stmt.bindString(21, cityModeType);
        }

        String cityModeTypeDesc = entity.getCityModeTypeDesc();
        if (cityModeTypeDesc != null) {
            stmt.bindString(22, cityModeTypeDesc);
        }

        String cityLogo = entity.getCityLogo();
        if (cityLogo != null) {
            // Ends at index 23, matching the DatabaseStatement form.
            stmt.bindString(23, cityLogo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null when the row has no _id value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Constructor arguments run in column order, and offset shifts them all; with offset 5,
        // for example, cityLogo is read from column 27.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pwd
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.getInt(offset + 5), // cloudId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userRegisterTel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userSalesman
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userSalesmanTel
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userRestaurantId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userRestaurantName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userConsignee
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // attribution
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // headIcon
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cityId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cityName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // cityUniquePurchase
            cursor.getDouble(offset + 17), // cityLng
            cursor.getDouble(offset + 18), // cityLat
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // cityCityCode
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cityModeType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // cityModeTypeDesc
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // cityLogo
        );
        // A new object on every call, even for a row that was read before.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills the given User with the same offsets as the constructor form, so an object held
        // elsewhere sees the fresh values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // A NULL STATUS comes back as a null status, not an empty string.
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getInt with no isNull check: the column is NOT NULL, so it always has a value.
        entity.setCloudId(cursor.getInt(offset + 5));
        entity.setUserRegisterTel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserSalesman(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserSalesmanTel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Offset 9 holds userRestaurantId, matching bind index 10 in bindValues.
        entity.setUserRestaurantId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserRestaurantName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserConsignee(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAttribution(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHeadIcon(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // cityId is read from offset 14, the slot bindValues fills at index 15.
        entity.setCityId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCityName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCityUniquePurchase(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Doubles are read directly, as the REAL columns cannot be NULL.
        entity.setCityLng(cursor.getDouble(offset + 17));
        entity.setCityLat(cursor.getDouble(offset + 18));
        // After the two doubles the nullable strings resume at offset 19.
        entity.setCityCityCode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCityModeType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCityModeTypeDesc(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Offset 22, the last column this entity reads.
        entity.setCityLogo(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies the new row id onto the object; an insert that gets rowId 7 leaves getId()
        // returning 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // Null-safe: a null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // A User with a null id has no row yet; a null entity here would throw.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update and refresh existing User objects in place.
        return true;
    }

}
