package com.torvetec.module.figureedit.bean;

import java.io.Serializable;

/**
 * A mould (figure template): its content id, name, preview picture, the zip or gif to download
 * and whether it is locked.
 */
public class MouldBean implements Serializable {
    public int id;
    public String name;
    public String preview;
    public String downloadUrl;
    /**
     * Locked moulds need an unlock (reward video) before use.
     */
    public boolean locked;

    public MouldBean(int id, String name, String preview, String downloadUrl, boolean locked) {
        this.id = id;
        this.name = name;
        this.preview = preview;
        this.downloadUrl = downloadUrl;
        this.locked = locked;
    }
}
