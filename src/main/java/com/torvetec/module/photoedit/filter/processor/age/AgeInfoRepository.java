package com.torvetec.module.photoedit.filter.processor.age;

import android.content.Context;

import com.torvetec.module.photoedit.filter.processor.bean.S3InfoBean;
import com.torvetec.module.photoedit.filter.processor.remote.S3Repository;

import io.reactivex.Observable;

/**
 * 变年龄: the age change of an uploaded image, by the S3 info; gives the result image URL.
 */
public class AgeInfoRepository extends S3Repository {

    public AgeInfoRepository(Context context) {
        super(context);
    }

    public Observable<String> process(int type, S3InfoBean s3Info) {
        // the same age request that FilterLock sends
        return FilterLock.getInstance(context).process(type, s3Info);
    }
}
