/*
 * Maps UserEntity to the USER_ENTITY table for greenDAO, with _id and five TEXT columns. Four
 * things follow one order: the Properties ordinals, the CREATE TABLE columns, bind indexes 1 to 6,
 * and cursor offsets offset to offset+5. Adding or moving a field means changing all four
 * together. Existing tables are only rebuilt when DaoMaster.SCHEMA_VERSION rises.
 */
package com.telnoro.children.db.GreenDB.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telnoro.children.db.GreenDB.Entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_ENTITY", shaped as greenDAO's generator writes it.
 */
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    public static final String TABLENAME = "USER_ENTITY";

    /** Properties of entity UserEntity; read by DaoConfig. */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name; Id is the only key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Photo = new Property(3, String.class, "photo", false, "PHOTO");
        public final static Property Birthday = new Property(4, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Gender = new Property(5, String.class, "gender", false, "GENDER");
    }

    public UserEntityDao(DaoConfig config) {
        super(config);
    }

    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false this fails if the table already exists. DaoMaster.OpenHelper
        // calls it that way only when the database file is new.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"PHONE\" TEXT," +
                "\"NICKNAME\" TEXT," +
                "\"PHOTO\" TEXT," +
                "\"BIRTHDAY\" TEXT," +
                "\"GENDER\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        // Reset before binding because greenDAO keeps and reuses its insert statements. Without
        // this, a field that is null now would inherit the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        bindText(stmt, 2, entity.getPhone());
        bindText(stmt, 3, entity.getNickname());
        bindText(stmt, 4, entity.getPhoto());
        bindText(stmt, 5, entity.getBirthday());
        bindText(stmt, 6, entity.getGender());
    }

    /**
     * Binds only non-null text. A null value leaves its parameter unbound, so the column is stored
     * as NULL.
     */
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) stmt.bindString(index, value);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // Wraps the platform statement so both overloads share the one binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        UserEntity entity = new UserEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // isNull keeps a NULL _id as a null key rather than a number read from an empty column.
        // For offset 0, phone is column 1 and gender is column 5.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoto(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBirthday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // Called after an insert with SQLite's row id. Setting it on the entity makes a later
        // insertOrReplace of the same object replace that row rather than add a new one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserEntity entity) {
        // Requires a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
