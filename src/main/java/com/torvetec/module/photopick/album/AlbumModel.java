/*
 * Queries the MediaStore for JPEG and PNG images, newest modified first, and groups their file
 * uris by parent folder. loadImageFolders wraps the scan in an Observable that emits the resulting
 * map once per subscription. AlbumPresenter subscribes on an IO thread and turns the map into
 * AlbumFolder objects.
 */
package com.torvetec.module.photopick.album;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.torvetec.module.framework.base.model.BaseModel;
import com.torvetec.module.framework.base.model.local.database.BaseDatabaseModel;
import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;
import com.torvetec.module.framework.base.model.remote.net.BaseNetModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AlbumModel extends BaseModel implements AlbumModelContract {

  public AlbumModel(Context context) {
    super(context);
  }

  @Override
  protected SharedPrefsBase createLocalModel() {
    return null;
  }

  @Override
  protected BaseDatabaseModel createDatabaseModel() {
    return null;
  }

  @Override
  protected BaseNetModel createRemoteModel() {
    return null;
  }

  public Observable<Map<String, List<Uri>>> loadImageFolders() {
    return Observable.create((ObservableOnSubscribe<Map<String, List<Uri>>>) emitter -> scanImages(emitter));
  }

  private void scanImages(ObservableEmitter emitter) throws Exception {
    List<Uri> uriList = new ArrayList<>();
    // LinkedHashMap keeps insertion order, so the all-images entry stays first and the folders
    // follow in the order their newest image appears.
    Map<String, List<Uri>> map = new LinkedHashMap<>();
    // the File.separator entry collects the images of every folder
    map.put(File.separator, uriList);
    Uri media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
    String selection =
        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
    String[] selectionArgs = { "image/jpeg", "image/png" };
    String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
    Cursor cursor = context.getContentResolver()
        .query(media, projection, selection, selectionArgs, sortOrder);
    if (cursor != null) {
      // Example: rows /sdcard/DCIM/a.jpg, /sdcard/Pics/b.png and /sdcard/DCIM/c.jpg give the
      // separator key [a, b, c], /sdcard/DCIM [a, c] and /sdcard/Pics [b].
      while (cursor.moveToNext()) {
        String dataPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        File file = new File(dataPath);
        // Rows whose file or parent folder no longer exists on disk are skipped, so they appear in
        // neither list.
        if (!file.exists()) continue;
        Uri uri = Uri.fromFile(file);
        File folder = file.getParentFile();
        if (folder == null || !folder.exists()) continue;
        String folderPath = folder.getAbsolutePath();
        uriList.add(uri);
        if (map.containsKey(folderPath)) {
          List<Uri> uris = map.get(folderPath);
          uris.add(uri);
        } else {
          List<Uri> uris = new ArrayList<>();
          uris.add(uri);
          map.put(folderPath, uris);
        }
      }
      cursor.close();
    }
    // A null cursor still emits the map, holding just the empty all-images list.
    emitter.onNext(map);
  }
}
