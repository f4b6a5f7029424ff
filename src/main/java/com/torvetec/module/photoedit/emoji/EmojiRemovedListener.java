/*
 * Single callback that receives an EmojiView when that view is removed.
 */
package com.torvetec.module.photoedit.emoji;

public interface EmojiRemovedListener {
    void onRemoved(EmojiView view);
}
