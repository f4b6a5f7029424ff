package com.hd.wallpaper.backgrounds.home.view.recommend;

/**
 * Asks the recommend page to show a group (tab) and an image in it.
 */
public class RecommendEvent {

    private final int imageId;
    private final int groupId;

    public RecommendEvent(int imageId, int groupId) {
        this.imageId = imageId;
        this.groupId = groupId;
    }

    public int getImageId() {
        return imageId;
    }

    public int getGroupId() {
        return groupId;
    }
}
