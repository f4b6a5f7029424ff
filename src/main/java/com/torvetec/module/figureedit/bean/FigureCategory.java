package com.torvetec.module.figureedit.bean;

/**
 * One figure category: a child module of the main mould module; id is its page (module) id.
 */
public class FigureCategory {
    public int id;
    public String name;

    public FigureCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
