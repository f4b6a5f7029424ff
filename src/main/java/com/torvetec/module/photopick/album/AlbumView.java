/*
 * Callbacks AlbumPresenter uses to push the folder list and one folder's images to the screen.
 */
package com.torvetec.module.photopick.album;

import android.net.Uri;

import com.torvetec.module.framework.base.view.BaseView;

import java.util.List;

interface AlbumView extends BaseView {
  void showFolders(List<AlbumFolder> folders);
  void showFolderImages(String name, List<Uri> images);
}
