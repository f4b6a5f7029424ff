/*
 * Contract for asynchronous portrait processing, where each call returns a LiveData that later
 * receives the result.
 */
package com.cs.bd.effect.portrait.processor;

import android.arch.lifecycle.LiveData;
import android.graphics.Bitmap;

import com.cs.bd.effect.portrait.process.result.BitmapPairResult;

public interface PortraitService {


    LiveData<BitmapPairResult> process(Bitmap bitmap);
}
