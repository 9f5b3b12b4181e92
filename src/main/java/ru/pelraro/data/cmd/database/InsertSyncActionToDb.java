/*
 * Inserts a new PendingSyncAction built from a type, an entity id, a payload and a persistent
 * flag, and returns the created object with the rows written. Params is a value holder compared by
 * content.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Objects;

import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.logic.content.sync.SyncActionType;

public class InsertSyncActionToDb extends DatabaseCommandBase<InsertSyncActionToDb.Params, PendingSyncAction, Integer> {

    public InsertSyncActionToDb(Context context, Params params) {
        super(context, PendingSyncAction.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        PendingSyncAction pendingSyncAction = new PendingSyncAction(getParams().getType(), getParams().getEntityId(), getParams().getPayload(),
                getParams().isPersistent());
        // Uses create, so each call adds a new row even when an equal action is already queued.
        int linesChanged = dao.create(pendingSyncAction);
        // Returns the same object that was passed to create, so the caller sees anything create
        // wrote back into it.
        return new AsyncDbHandler.CommonResponse<>(pendingSyncAction, linesChanged);
    }

    public static class Params {
        private SyncActionType type;
        private int entityId;
        private String payload;
        private boolean persistent;

        /**
         * This constructor leaves persistent at its default of false.
         */
        public Params(SyncActionType type, int entityId, String payload) {
            this.type = type;
            this.entityId = entityId;
            this.payload = payload;
        }

        public Params(SyncActionType type, int entityId, String payload, boolean persistent) {
            this(type, entityId, payload);
            this.persistent = persistent;
        }

        public int getEntityId() {
            return entityId;
        }

        public SyncActionType getType() {
            return type;
        }

        public String getPayload() {
            return payload;
        }

        public boolean isPersistent() {
            return persistent;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses getClass rather than instanceof, so an instance of a subclass never equals a
            // plain Params.
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return entityId == params.entityId &&
                    persistent == params.persistent &&
                    type == params.type &&
                    Objects.equals(payload, params.payload);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, entityId, payload, persistent);
        }
    }
}
