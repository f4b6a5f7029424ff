/*
 * Single-method source from which callers obtain a Filter.
 */
package com.torvetec.module.photoedit.filter.processor;

public interface FilterProvider {
    Filter getFilter();
}
