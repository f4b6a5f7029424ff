/*
 * Id-tagged, named group of filters with a storage path. It owns its filter list: setFilters
 * replaces the contents wholesale and addFilter inserts by position.
 */
package com.torvetec.module.photoedit.filter.processor;

import java.util.ArrayList;
import java.util.List;

public class FilterGroup {
    private int id;              //滤镜组id
    private String name;         //滤镜组名称
    private String path;         //存储地址
    private ArrayList<Filter> filters;

    public FilterGroup(int id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
        filters = new ArrayList<>();
    }

    /**
     * Copies the elements, so later changes to the passed list do not reach the group; a null list
     * throws.
     */
    public void setFilters(List<Filter> filters) {
        this.filters.clear();
        this.filters.addAll(filters);
    }

    public void addFilter(int index, Filter filter) {
        filters.add(index, filter);
    }

    //滤镜组id
    public int getId() {
        return id;
    }

    //滤镜组名称
    public String getName() {
        return name;
    }

    //存储地址
    public String getPath() {
        return path;
    }

    //获取滤镜组列表
    public List<Filter> getFilters() {
        return filters;
    }

    //获取滤镜
    public Filter getFilter(int position) {
        return filters.get(position);
    }

    //获取滤镜数量
    public int getFilterCount() {
        return filters.size();
    }
}
