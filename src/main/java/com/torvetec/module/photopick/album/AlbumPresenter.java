/*
 * Links AlbumActivity and AlbumModel. loadFolders runs the MediaStore scan on an IO thread, turns
 * the folder map into AlbumFolder objects, and on the main thread hands the first folder's images
 * to the view. Any error in the chain ends in showEmptyView, as an empty folder list does. It also
 * loads the banner for the photo picker entrance.
 */
package com.torvetec.module.photopick.album;

import android.net.Uri;
import android.view.ViewGroup;

import com.torvetec.module.common.adhelper.AbHelperBanner;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class AlbumPresenter extends AbstractPresenter<AlbumView> {

  private List<AlbumFolder> folders;
  private AlbumFolder selectedFolder;
  private static AbHelperBanner.AdEntrance adEntrance = AbHelperBanner.AdEntrance.PhotoPicker;

  public AlbumPresenter(AlbumView view) {
    super(view);
  }

  @Override
  public void onCreate() {

  }

  @Override
  public void onDestroy() {

  }

  public void loadFolders() {
    final AlbumModel albumModel = new AlbumModel(getContext());
    albumModel.loadImageFolders()
        .map(AlbumPresenter::buildFolders)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onFoldersLoaded, throwable -> view.showEmptyView());
  }

  /**
   * Names each folder by its last path segment: /sdcard/DCIM splits into an empty string, sdcard
   * and DCIM, giving DCIM, while the separator key alone splits into an empty array and is named
   * all.
   */
  private static List buildFolders(Map imagesMap) throws Exception {
    Set<Map.Entry<String, List<Uri>>> entries = imagesMap.entrySet();
    Iterator<Map.Entry<String, List<Uri>>> iterator = entries.iterator();
    List<AlbumFolder> albumFolders = new ArrayList<AlbumFolder>();
    while (iterator.hasNext()) {
      AlbumFolder albumFolder = new AlbumFolder();
      String path = iterator.next().getKey();
      String[] names = path.split(File.separator);
      String name;
      if (names.length > 0)
        name = names[names.length - 1];
      else name = "all";
      albumFolder.setName(name);
      albumFolder.setImages((List) imagesMap.get(path));
      albumFolders.add(albumFolder);
    }
    return albumFolders;
  }

  private void onFoldersLoaded(List folders) throws Exception {
    this.folders = folders;
    if (this.folders.isEmpty()) {
      view.showEmptyView();
    } else {
      // The first folder is the separator entry the model always puts first, so the grid starts
      // with every image.
      selectedFolder = this.folders.get(0);
      view.showFolderImages(selectedFolder.getName(), selectedFolder.getImages());
      view.showFolders(this.folders);
    }
  }

  public void showBanner(ViewGroup bannerContainer){
    if (bannerContainer != null) {
      AbHelperBanner.loadBanner(adEntrance, bannerContainer);
    }

  }
}
