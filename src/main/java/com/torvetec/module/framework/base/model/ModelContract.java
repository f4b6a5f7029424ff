package com.torvetec.module.framework.base.model;

/**
 * Marker for model contracts.
 */
public interface ModelContract {
}
