/*
 * Maps PhoneContactsEntity to the PHONE_CONTACTS_ENTITY table for greenDAO. createTable and
 * dropTable manage the table. bindValues writes an entity into statement parameters 1 to 3, and
 * readEntity fills one from cursor columns offset to offset+2. The ordinals in Properties must
 * match both that binding order and the CREATE TABLE column order.
 */
package com.telnoro.children.db.GreenDB.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telnoro.children.db.GreenDB.Entity.PhoneContactsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PHONE_CONTACTS_ENTITY", shaped as greenDAO's generator writes it.
 */
public class PhoneContactsEntityDao extends AbstractDao<PhoneContactsEntity, Long> {

    public static final String TABLENAME = "PHONE_CONTACTS_ENTITY";

    /** Properties of entity PhoneContactsEntity; read by DaoConfig. */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set, so _id is the key column that readKey reads at
         * the cursor offset itself.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
    }

    public PhoneContactsEntityDao(DaoConfig config) {
        super(config);
    }

    public PhoneContactsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY makes the column SQLite's rowid, so an insert that leaves _id
        // unbound gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"PHONE_CONTACTS_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT," +
                "\"PHONE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHONE_CONTACTS_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhoneContactsEntity entity) {
        // Cleared first because greenDAO reuses its prepared statements. Without this, a null
        // field would keep the value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null field stays unbound and is stored as NULL; for id, that lets the database assign
        // the key.
        if (id != null) stmt.bindLong(1, id);
        String name = entity.getName();
        if (name != null) stmt.bindString(2, name);
        String phone = entity.getPhone();
        if (phone != null) stmt.bindString(3, phone);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PhoneContactsEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PhoneContactsEntity readEntity(Cursor cursor, int offset) {
        PhoneContactsEntity entity = new PhoneContactsEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PhoneContactsEntity entity, int offset) {
        // Columns are read at offset, offset+1 and offset+2, so a query can place this entity's
        // columns anywhere in the row. For example, with offset 4, name is read from column 5.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(PhoneContactsEntity entity, long rowId) {
        // Copies the new row id into the entity so that later update or delete calls find the row
        // by its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PhoneContactsEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PhoneContactsEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
