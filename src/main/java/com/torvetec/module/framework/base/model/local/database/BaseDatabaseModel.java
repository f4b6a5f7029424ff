package com.torvetec.module.framework.base.model.local.database;

/**
 * Database part of a BaseModel.
 */
public interface BaseDatabaseModel {
}
