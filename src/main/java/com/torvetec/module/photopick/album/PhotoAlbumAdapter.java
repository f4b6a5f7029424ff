/*
 * Binds image uris to grid cells, and can put a camera cell at position 0 ahead of the photos.
 * View type 1 is the camera cell and type 2 a photo. When the camera cell is on, getItemCount and
 * getItem shift by one so that positions map back to the list.
 */
package com.torvetec.module.photopick.album;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvetec.module.framework.base.view.widget.recyclerview.ItemClickAdapter;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.photopick.R;

import java.util.List;

class PhotoAlbumAdapter extends ItemClickAdapter {

  private List<Uri> images;

  private Context context;

  private boolean cameraEnabled;

  private LayoutInflater inflater;

  public PhotoAlbumAdapter(Context context, List<Uri> images, boolean cameraEnabled) {
    this.context = context;
    this.images = images;
    this.cameraEnabled = cameraEnabled;
    inflater = LayoutInflater.from(context);
  }

  /**
   * Only replaces the list; the caller must notify the adapter afterwards, as AlbumActivity does.
   */
  public void setImages(List<Uri> images) {
    this.images = images;
  }

  @Override
  public void onBindItem(RecyclerView.ViewHolder holder, int position) {
    // Camera cells get no binding; their layout is static.
    if (getItemViewType(position) == 2) {
      PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
      Uri uri = getItem(position);
      try {
          // Images load through ImageLoader with center crop and no disk cache; an exception
          // thrown while starting the load is printed.
          ImageLoader.with(context)
              .load(uri)
              .diskCacheStrategy(DiskCacheStrategy.NONE)
              .centerCrop()
              .into(photoViewHolder.image);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 1)
      return new CameraViewHolder(
          inflater.inflate(R.layout.photopick_album_camera_item, null));

    return new PhotoViewHolder(
        inflater.inflate(R.layout.photopick_album_item, null));
  }

  @Override
  public int getItemCount() {
    if (cameraEnabled)
      return images.size() + 1;
    return images.size();
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0 && cameraEnabled)
      return 1;
    else return 2;
  }

  /**
   * Example: with the camera cell on and five images, the count is six and position 3 returns
   * images index 2; position 0 must not be passed in that case, since index -1 is out of range.
   */
  public Uri getItem(int position) {
    if (cameraEnabled)
      return images.get(position - 1);
    else return images.get(position);
  }

  class PhotoViewHolder extends RecyclerView.ViewHolder {

    ImageView image;

    public PhotoViewHolder(View itemView) {
      super(itemView);
      image = itemView.findViewById(R.id.photopick_select_photo_iv_photo);
    }

  }

  class CameraViewHolder extends RecyclerView.ViewHolder {

    ImageView image;

    public CameraViewHolder(View itemView) {
      super(itemView);
      image = itemView.findViewById(R.id.story_select_picture_camera_item);
    }

  }
}
