package com.torvetec.module.figureedit.bean;

/**
 * A mould as shown in the figure lists; two items are equal when their ids are.
 */
public class FigureItem {
    private final MouldBean mould;

    public FigureItem(MouldBean mould) {
        this.mould = mould;
    }

    public int getId() {
        return mould.id;
    }

    public MouldBean getMould() {
        return mould;
    }

    public boolean isLocked() {
        return mould.locked;
    }

    public void unlock() {
        mould.locked = false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FigureItem && ((FigureItem) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        return getId();
    }
}
