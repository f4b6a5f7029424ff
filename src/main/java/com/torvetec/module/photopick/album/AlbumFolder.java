/*
 * Holds one album entry: a display name and the image uris grouped under it, filled in by
 * AlbumPresenter.buildFolders.
 */
package com.torvetec.module.photopick.album;

import android.net.Uri;

import java.util.List;

class AlbumFolder {
  private String name;
  private List<Uri> images;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<Uri> getImages() {
    return images;
  }

  public void setImages(List<Uri> images) {
    this.images = images;
  }
}
