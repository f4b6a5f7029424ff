/*
 * Receives AB-test JSON configs, one or more per request. When the last config of a batch arrives,
 * it picks the keyword that best matches the stored campaign string, copies that keyword's module
 * ids into AdConfig and reports the match as a statistics event. Results gather in static maps
 * keyed by each config's ad_keyword and shared by every ParsedAbConfig, and a static updated flag
 * stops further parsing once ids have been applied. updateAbInfo must set a campaign first;
 * without one, parsing is skipped and onAbLoaded only reports an event with no keyword.
 */
package com.calnenor.ad.commerce.ab;

import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.ab.base.AbConfigBean;
import com.calnenor.ad.commerce.ab.base.AbConfigManager;
import com.calnenor.ad.utils.AdLog;
import com.torvetec.module.framework.statistics.StatisticsEvent;
import com.torvetec.module.framework.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ABTestManager extends AbConfigManager {
	private String adKeyword;

	public static class ParsedAbConfig extends AbConfigBean {
		final JSONObject json;
		int position;
		int total;

		ParsedAbConfig(JSONObject json, int position, int total) {
			this.json = json;
			this.position = position;
			this.total = total;
			// Parsing runs inside the constructor, so creating a config already changes the shared
			// maps and possibly AdConfig.
			if (isJsonEmpty()) {
				AdLog.errorWithTag("ABManagerController", "解析AB数据 : empty json");
			} else {
				AdLog.infoWithTag("ABManagerController", "解析AB数据 : " + json.toString());
				parseAndApply();
			}
		}

		final String moduleIdFormat = "true_module_id_%d";

		private void parseAndApply() {
			// Once ids have been applied, or while no campaign is set, configs are still built but
			// change nothing.
			if (updated || campaign == null) {
				AdLog.infoWithTag("ABManagerController", "解析条件不符合，不处理 -----------"
					+ " 是否已经更新：" + updated + " campaign值：" + campaign);
				return;
			}
			AdLog.infoWithTag("ABManagerController", "开始解析AB数据 ----------------------"
				+ " campaign: " + campaign);
			if (keywordModules == null) {
				keywordModules = new HashMap<>();
			}
			if (keywordModuleMaps == null) {
				keywordModuleMaps = new HashMap<>();
			}
			String key = json.optString("ad_keyword");
			// The first config seen for a keyword wins; later configs with the same ad_keyword are
			// ignored.
			if (!keywordModules.containsKey(key)) {
				ArrayList<String> arr = new ArrayList<>(20);
				Map<String, String> map = new HashMap<>();
				// Keys true_module_id_0 through true_module_id_19 are read. Empty values are
				// dropped, so the list holds only present ids in key order, while the map keeps
				// them under their key names.
				for (int i = 0; i < 20; i++) {
					String modulekey = String.format(Locale.US, moduleIdFormat, i);
					String moduleId = json.optString(modulekey);
					if (!moduleId.isEmpty()) {
						arr.add(moduleId);
						map.put(modulekey, moduleId);
					}
				}
				keywordModules.put(key, arr);
				keywordModuleMaps.put(key, map);
			}
			// Matching waits for the last config of the batch, at position total-1; a single parse
			// through parseAbData uses 0 of 1 and matches at once.
			if (position + 1 == total) {
				int maxIndex = -1;
				int maxLength = Integer.MAX_VALUE;
				String maxKey = "";
				// 选出在 campaign 中出现位置最靠前的 keyword，位置相同时取较短的
				for (Map.Entry<String, ArrayList<String>> entry : keywordModules.entrySet()) {
					String modulekey = entry.getKey();
					int index = campaign.indexOf(modulekey);
					AdLog.infoWithTag("ABManagerController", "开始遍历匹配 "
						+ " ---- ab和camp匹配的下标： " + index + " ab值：" + modulekey);
					if (index > -1){
						// The loop keeps the smallest index and, among equal indices, the shortest
						// key, so the result does not depend on map iteration order. Example: for
						// campaign "xx_abc_1", the keys "abc" and "ab" both match at index 3, and
						// "ab" wins as the shorter; a key matching at index 0 would replace both
						// through the branch below.
						if (maxIndex != -1 && index >= maxIndex) {
							if (index == maxIndex && modulekey.length() < maxLength) {
								maxLength = modulekey.length();
								AdLog.infoWithTag("ABManagerController", "符合并更新ad_keyword ---"
								+ " 下标： " + maxIndex + " 更新key: " + modulekey);
								maxKey = modulekey;
							}
							continue;
						}
						maxLength = modulekey.length();
						AdLog.infoWithTag("ABManagerController", "符合并更新ad_keyword ---"
						+ " 下标： " + index + " 更新key: " + modulekey);
						maxKey = modulekey;
						maxIndex = index;
					}
				}
				if (!maxKey.equals("")){
					AdLog.infoWithTag("ABManagerController", "成功更新本地广告ID"
						+ " ---- campaign: " + campaign + " keyword: " + maxKey);
					Map<String, String> map = keywordModuleMaps.get(maxKey);
					// Applying ids sets updated, so any later config in this process skips
					// parsing.
					applyModuleIds(map);
					reportKeyword(maxKey, keywordModules.get(maxKey), "1");
				} else{
					AdLog.infoWithTag("ABManagerController", "没有匹配的keyword"
					+ " ---- campaign值： " + campaign);
					// A miss reports type 2 with an empty keyword and no ids, while a hit reports
					// type 1 with the chosen keyword's ids.
					reportKeyword(maxKey, new ArrayList<String>(), "2");
				}
			}
		}

		private void applyModuleIds(Map<String, String> map) {
			AdConfig config = AdConfig.getInstance();
			for (int i = 0; i < 20; i++) {
				int id;
				try {
					// A missing or non-numeric value makes parseInt throw, so that slot is skipped
					// and its AdConfig value stays unchanged.
					id = Integer.parseInt(map.get(String.format(Locale.US, moduleIdFormat, i)));
				} catch (Exception e) {
					continue;
				}
				// Indices 0, 9 and 16 to 19 set nothing, and some indices set several AdConfig ids
				// to the same value.
				switch (i) {
					case 1:
						config.setAppId(id);
						break;
					case 2:
						config.setRewardId(id);
						config.setDrawId(id);
						break;
					case 3:
						config.setInnerId(id);
						break;
					case 4:
						config.setOuterId(id);
						break;
					case 5:
						config.setNewsId(id);
						break;
					case 6:
						config.setDefaultSlotId(id);
						break;
					case 7:
						config.setInterstitialId(id);
						break;
					case 8:
						config.setVideoId(id);
						config.setInteractionId(id);
						config.setNativeVideoId(id);
						break;
					case 10:
						config.setNativeId(id);
						break;
					case 11:
						config.setSplashId(id);
						break;
					case 12:
						config.setFullscreenId(id);
						break;
					case 13:
						config.setBannerId(id);
						config.setRewardVideoId(id);
						break;
					case 14:
						config.setNativeExpressId(id);
						break;
					case 15:
						config.setDrawNativeId(id);
						break;

					default:
				}
			}
			// This is set even when no index parsed, so an empty matched map still ends further
			// parsing.
			updated = true;
			AdLog.infoWithTag("ABManagerController", "本地广告ID更新成功");
		}


		private void reportKeyword(String key, ArrayList<String> ads, String type) {
			Context context = CommerceEnv.instance.getAppContext();
			// Without an app context, the event is dropped.
			if (context != null) {
				StatisticsManager
					.adKeyword(new StatisticsEvent.Builder(context, "ad_keyword")
						.setType(type)
						.setKeyword(key)
						.setCampaign(campaign)
						.setAdIds(joinAdIds(ads))
						.build());
			}
		}

		private String joinAdIds(ArrayList<String> ads) {
			if (ads.isEmpty()) {
				return "";
			}
			StringBuilder adidsStr = new StringBuilder();
			for (int i =0; i < ads.size(); i++){
				if (!ads.get(i).isEmpty()){
					// Entries come from the filtered module list, so for ids 101 and 102 this
					// builds "101,102".
					if (i != ads.size()-1) {
						adidsStr.append(ads.get(i));
						adidsStr.append(",");
					}else {
						adidsStr.append(ads.get(i));
					}
				}
			}
			if (adidsStr.lastIndexOf(",") == adidsStr.length()-1){
				adidsStr.substring(0, adidsStr.length()-1);
			}
			AdLog.infoWithTag("ABManagerController", "统计 --- 格式化后的广告id: " + adidsStr.toString());
			return adidsStr.toString();
		}

		private boolean isJsonEmpty() {
			return json == null || json.length() <= 0;
		}

		@Override
		public String toString() {
			return json != null ? json.toString() : "null";
		}
	}

	private static boolean updated = false;
	private static Map<String, ArrayList<String>> keywordModules;
	private static Map<String, Map<String, String>> keywordModuleMaps;
	private static String campaign;
	private MutableLiveData<Integer> updateCount = new MediatorLiveData<>();

	private static volatile ABTestManager instance;

	private ABTestManager() {
		super("ABManagerController", 952, true, 1002);
	}

	public static ABTestManager createDefaultConfig() {
		if (instance == null) {
			synchronized (ABTestManager.class) {
				if (instance == null) {
					instance = new ABTestManager();
				}
			}
		}
		return instance;
	}

	public static ABTestManager getInstance() {
		return createDefaultConfig();
	}

	// 编辑页插屏广告位
	public int getAdPositionId() {
		return AdConfig.getInstance().getInterstitialId();
	}

	public static void updateFromCampaign(String baseAbInfo, String campaign) {
		// Only an existing instance is updated; this method never creates one.
		if (instance != null) {
			createDefaultConfig().updateAbInfo(baseAbInfo, campaign);
		} else {
			AdLog.errorWithTag("ABManagerController", "ABManagerController未初始化, 不进行更新尝试");
		}
	}

	public void onAbLoaded(boolean success, ParsedAbConfig config) {
		if (!success) {
			return;
		}
		Integer value = updateCount.getValue();
		// The first successful load posts 0 and each later one posts the previous value plus one.
		// postValue delivers the value on the main thread.
		updateCount.postValue(value == null ? 0 : ++value);
		// While no campaign is set, each successful load reports a type 2 event without a keyword.
		if (campaign == null) {
			Context context = CommerceEnv.instance.getAppContext();
			if (context != null) {
				AdLog.infoWithTag("ABManagerController", "非买量用户ad setting 上传统计 ----- ");
				StatisticsManager
					.adKeyword(new StatisticsEvent.Builder(context, "ad_keyword")
						.setType("2")
						.build());
			}

		}
	}

	@Override
	public void onConfigChanged(boolean success, AbConfigBean data) {
		onAbLoaded(success, (ParsedAbConfig) data);
	}

	@Override
	public AbConfigBean parseConfig(JSONObject json) throws JSONException {
		return parseAbData(json);
	}

	@Override
	public AbConfigBean parseConfigWithCount2(JSONObject json, int position, int total) throws JSONException{
		return parseConfigWithCount(json, position, total);
	}

	public ParsedAbConfig parseAbData(JSONObject json) {
		return new ParsedAbConfig(json, 0, 1);
	}

	public ParsedAbConfig parseConfigWithCount(JSONObject json, int position, int total) {
		return new ParsedAbConfig(json, position, total);
	}

	public void updateAbInfo(String bi, String cp) {
		AdLog.infoWithTag("ABManagerController", "尝试更新AB信息");
		// An unchanged base info string returns early, so no new request starts and the stored
		// timestamp is left as it is.
		if (adKeyword != null && TextUtils.equals(adKeyword, bi)) {
			AdLog.infoWithTag("ABManagerController", "买量信息未变化, 不进行更新AB信息");
			return;
		}
		if (adKeyword == null) {
			AdLog.infoWithTag("ABManagerController", "前次请求买量信息为空, 执行更新AB信息");
		} else if (!TextUtils.equals(adKeyword, bi)) {
			AdLog.infoWithTag("ABManagerController", "买量信息信息变更, 执行更新AB信息");
		}
		cacheStore.putLong("last_success_timestamp", -1L);
		this.adKeyword = bi;
		// The campaign is stored before requestConfig, so the configs parsed from the response
		// match against it.
		campaign = cp;
		AdLog.infoWithTag("ABManagerController", "开始获取AB信息, 买量信息 : " + adKeyword);
		requestConfig();
	}

	public void initConfigAlarm() {
	}
}
