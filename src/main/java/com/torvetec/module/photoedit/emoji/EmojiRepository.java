/*
 * Serves emoji module data from an encrypted preferences cache backed by a network source built on
 * ModuleDataRepository. getModuleList uses the stored cache time to choose between the cached
 * module 125747, a network fetch, or the cache followed by the network. getModule serves any
 * module from its cached entry or from the network. onResponseReceived checks and encrypts each
 * response before storing it under the module's key, and decodeModule reverses this when cached
 * text is read. Both public methods deliver on the Android main thread.
 */
package com.torvetec.module.photoedit.emoji;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.base.model.remote.net.security.StringCipher;
import com.torvetec.module.common.store.repository.ModuleDataRepository;
import com.torvetec.module.framework.base.model.BaseModel;
import com.torvetec.module.framework.base.model.local.database.BaseDatabaseModel;
import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EmojiRepository extends BaseModel<EmojiRepository.EmojiLocalCache,
        EmojiRepository.EmojiRemoteSource> {
    public EmojiRepository(Context context) {
        super(context);
    }

    protected EmojiLocalCache createLocalCache() {
        return new EmojiLocalCache(context);
    }

    protected EmojiRemoteSource createRemoteSource() {
        return new EmojiRemoteSource(context);
    }

    /**
     * No database layer is used; persistence goes through EmojiLocalCache.
     */
    @Override
    protected BaseDatabaseModel createDatabaseModel() {
        return null;
    }

    @Override
    protected EmojiLocalCache createLocalModel() {
        return createLocalCache();
    }

    @Override
    protected EmojiRemoteSource createRemoteModel() {
        return createRemoteSource();
    }

    /**
     * 刷新表情数据，判断是否需要刷新数据，若需要则重新从网络拉取数据，否则直接返回缓存数据
     *
     * @return 表情模块数据
     */
    public Observable<ModuleDataBean> getModuleList() {
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. A stored time of 0 means nothing is
        // cached and always exceeds this, so a first run takes the network-only branch.
        if (System.currentTimeMillis() - localModel.getLastCacheTime() > 24 * 60 * 60 * 1000) {
            // 该模块数据需要从网络刷新
            // 若之前有缓存则先读取缓存数据，再从网络拉取
            if (localModel.getLastCacheTime() != 0) {
                // 有缓存
                Observable<ModuleDataBean> cacheObservable = Observable.just(remoteModel.
                                decodeModule(125747, localModel.getModuleJson(125747)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                Observable<ModuleDataBean> networkObservable = remoteModel.fetchModule(125747, 0)
                        .observeOn(Schedulers.io())
                        .map(data -> cacheModule(data))
                        .observeOn(AndroidSchedulers.mainThread());
                // concat subscribes to the network only after the cached value is emitted, so
                // subscribers may get two values: stale, then fresh. The cached value is decoded
                // when this method is called, since just takes an already computed value;
                // subscribeOn moves only the emission.
                return Observable.concat(cacheObservable, networkObservable);
            } else {
                // 没有缓存
                return remoteModel.fetchModule(125747, 0)
                        .observeOn(Schedulers.io())
                        .map(data -> cacheModule(data))
                        .observeOn(AndroidSchedulers.mainThread());
            }
        } else {
            // 若缓存数据未超过一天，则不重新从网络刷新，直接读取缓存数据
            return Observable.just(remoteModel.
                            decodeModule(125747, localModel.getModuleJson(125747)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * A usable module (positive id, non-empty child list) clears the cache. The overridden clear
     * keeps the cache time and the 125747 entry, so only other modules' entries are dropped and
     * getModule fetches them again. Other data passes through unchanged.
     */
    private ModuleDataBean cacheModule(ModuleDataBean data)
            throws Exception {
        if (data != null && data.getModuleId() > 0 && data.getChildmodules() != null
                && !data.getChildmodules().isEmpty()) {
            localModel.clearCache();
        }
        return data;
    }



    /**
     * 拉取模块数据，如果之前已经缓存模块数据，则直接返回缓存的数据，若没有缓存，则尝试从网络拉取数据
     *
     * @param moduleId 模块id
     * @return 该模块数据
     */
    public Observable<ModuleDataBean> getModule(int moduleId) {
        // just(0) is only a trigger on an io thread, so fetchModule's preference read and
        // decryption run there; the value itself is ignored.
        return Observable.just(0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(o -> fetchModule(moduleId, o))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * An empty entry is a cache miss and goes to the network. Otherwise the stored text is
     * decoded, and a decryption failure yields an empty ModuleDataBean rather than a network
     * retry.
     */
    private ObservableSource fetchModule(int moduleId, Integer o) throws Exception {
        String json = localModel.getModuleJson(moduleId);
        if (TextUtils.isEmpty(json)) {
            return remoteModel.fetchModule(moduleId, 0);
        } else {
            return Observable.just(remoteModel.decodeModule(moduleId, json));
        }
    }


    /**
     * Preferences file "emoji_sp" with mode 0. Each module's encrypted response is stored under
     * "emoji_cache" plus its id, e.g. "emoji_cache42" for module 42, beside one "lastCacheTime"
     * long.
     */
    public class EmojiLocalCache extends SharedPrefsBase {

        public EmojiLocalCache(Context context) {
            super(context, "emoji_sp", 0);
        }

        public void clearCache() {
            clear();
        }

        /**
         * 保存表情模块json数据
         */
        public void saveModuleJson(int moduleId, String json) {
            putString("emoji_cache" + moduleId, json);
        }

        /**
         * 获取表情模块json数据，数据为加密保存，需要解密处理
         * 由{@link EmojiRemoteSource#decodeModule}完成
         */
        public String getModuleJson(int moduleId) {
            return getString("emoji_cache" + moduleId, "");
        }

        /**
         * 设置最近一次缓存数据的时间
         *
         * @param time
         */
        public void setLastCacheTime(long time) {
            putLong("lastCacheTime", time);
        }


        public long getLastCacheTime() {
            return getLong("lastCacheTime", 0L);
        }

        // 清空时保留缓存时间和表情根模块的缓存数据
        @Override
        protected void clear() {
            // Both values are read before super.clear wipes the file and written back after it, so
            // clearing never resets the one-day timer or the 125747 entry.
            long lastCacheTime = getLong("lastCacheTime", 0L);
            String emojiCacheJson = getString("emoji_cache125747", "");
            super.clear();
            putLong("lastCacheTime", lastCacheTime);
            putString("emoji_cache125747", emojiCacheJson);
        }
    }

    public class EmojiRemoteSource extends ModuleDataRepository {

        public EmojiRemoteSource(Context context) {
            super(context);
        }

        /**
         * The module is looked up in the response's "data" object under its id as a string key,
         * e.g. {"data":{"42":{...}}} for module 42.
         */
        @Override
        public void onResponseReceived(int moduleId, String data) {
            if (data != null) {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                ModuleDataBean moduleBean =
                        gson.fromJson(parser.parse(data).getAsJsonObject().get("data")
                                .getAsJsonObject().get(moduleId + ""), ModuleDataBean.class);
                // A response is kept only if the module has a non-zero id and a non-empty child
                // list, or has non-empty contents; otherwise nothing is stored and the cache time
                // is unchanged.
                if (moduleBean != null && ((moduleBean.getModuleId() != 0 && moduleBean.getChildmodules() != null &&!moduleBean.getChildmodules().isEmpty()) ||
                        (moduleBean.getContents() != null && !moduleBean.getContents().isEmpty()))) {
                    // Only module 125747 advances the timer that getModuleList compares against
                    // one day.
                    if (moduleId == 125747) {
                        EmojiRepository.this.localModel.setLastCacheTime(System.currentTimeMillis());
                    }
                    try {
                        // The whole trimmed response, not only the module object, is encrypted and
                        // stored, and decodeModule decrypts it with the same key. If encryption
                        // throws, the error is printed and nothing is saved.
                        data = StringCipher.encrypt(data.trim(), "<ENCRYPTION_KEY>");
                        EmojiRepository.this.localModel.saveModuleJson(moduleId, data);
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * 解密缓存的模块数据json并解析，表情根模块与其他模块使用不同的解析方式，
         * 解密失败时返回空的模块数据
         */
        public ModuleDataBean decodeModule(int moduleId, String json) {
            ModuleDataBean result;
            try {
                json = StringCipher.decrypt(json, "<ENCRYPTION_KEY>");
                if (moduleId == 125747) {
                    result = parseModule(moduleId, json);
                } else {
                    result = parseModuleTree(moduleId, json);
                }
                return result;
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Reached only after a caught crypto or encoding exception; runtime exceptions
            // propagate to the caller.
            return new ModuleDataBean();
        }
    }

}
