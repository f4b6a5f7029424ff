package com.torvetec.module.framework.base.model;

import android.content.Context;

import com.torvetec.module.framework.base.model.local.database.BaseDatabaseModel;
import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;
import com.torvetec.module.framework.base.model.remote.net.BaseNetModel;

/**
 * Model made of a local (prefs) part, a remote (net) part and a database part, created in that
 * order, so the remote part may use the local one.
 */
public abstract class BaseModel<L extends SharedPrefsBase, R extends BaseNetModel> {

    protected Context context;
    protected L localModel;
    protected R remoteModel;
    protected BaseDatabaseModel databaseModel;

    public BaseModel(Context context) {
        this.context = context;
        this.localModel = createLocalModel();
        this.remoteModel = createRemoteModel();
        this.databaseModel = createDatabaseModel();
    }

    protected abstract L createLocalModel();

    protected abstract R createRemoteModel();

    protected abstract BaseDatabaseModel createDatabaseModel();

    /**
     * Frees what the model holds; the model is not used afterwards.
     */
    public void release() {
    }
}
