/*
 * Holds per-placement ad configuration parsed from a JSON array string and answers lookups about
 * it. init fills one static map keyed by each entry's id, and every query looks up
 * AdLocation.value in that map to return a show flag, code, count, price or a string derived from
 * the model ids. A missing entry or unset field falls back to a default. Because the map is static
 * and never cleared, init has to run before queries return anything but defaults.
 */
package com.bribero.ad;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.bribero.bean.AdInfo;
import com.bribero.enums.AdLocation;
import com.bribero.util.ActivityUtil;
import com.bribero.util.Content;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.Random;

public class AdManager {

    /**
     * Keys come from StringUtil.getValue of each entry's id, while queries use AdLocation.value,
     * so ids in the JSON must equal those values.
     */
    private static HashMap<String, AdInfo> map = new HashMap<>();
    private static Random random = new Random();

    /**
     * Entries are only added or replaced, never removed. A second call merges into the existing
     * map, and a repeated id keeps the later entry. Empty input or a null parse leaves the map
     * unchanged.
     */
    public static void init(String value) {
        if (StringUtil.isEmpty(value)) {
            return;
        }
        JSONArray array = JSONArray.parseArray(value);
        if (array == null) {
            return;
        }
        for (int i = 0,length = array.size(); i < length; i++) {
            AdInfo info = array.getJSONObject(i).toJavaObject(AdInfo.class);
            if (info != null) {
                map.put(StringUtil.getValue(info.getId()), info);
            }
        }
    }

    /**
     * Returns true only when ActivityUtil.isTestPhone is false, the placement has an entry, and
     * that entry's channel string contains the current channel. The match is by substring: a
     * channel value of "chanA,chanB" passes for the current channel "chanB".
     */
    public static boolean isShow(Activity activity, AdLocation location) {
        if (map == null || map.isEmpty() || ActivityUtil.isTestPhone(activity)) {
            return false;
        }
        if (!map.containsKey(location.value)) {
            return false;
        }
        AdInfo info = map.get(location.value);
        if (info == null) {
            return false;
        }
        if (StringUtil.isEmpty(info.getChannel())) {
            return false;
        }
        if (!info.getChannel().contains(Content.getChannel(activity))) {
            return false;
        }
        return true;
    }

    public static String getAdCode(Activity activity, AdLocation location) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        if (!map.containsKey(location.value)) {
            return null;
        }
        AdInfo info = map.get(location.value);
        if (info == null) {
            return null;
        }
        return StringUtil.getValue(info.getCode());
    }

    public static String getAdCode(Activity activity, AdLocation location, String defaultValue) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        if (!map.containsKey(location.value)) {
            return null;
        }
        AdInfo info = map.get(location.value);
        if (info == null) {
            return defaultValue;
        }
        return StringUtil.getValue(info.getCode());
    }

    public static int getAdNum(AdLocation location, int defaultNum) {
        if (map == null) {
            return defaultNum;
        }
        if (!map.containsKey(location.value)) {
            return defaultNum;
        }
        AdInfo info = map.get(location.value);
        if (info == null) {
            return defaultNum;
        }
        // Values of 0 or less count as unset; for example, num 0 with defaultNum 3 returns 3.
        return info.getNum() > 0 ? info.getNum() : defaultNum;
    }

    public static int getPrice(AdLocation location, int defaultPrice) {
        if (map == null) {
            return defaultPrice;
        }
        if (!map.containsKey(location.value)) {
            return defaultPrice;
        }
        AdInfo info = map.get(location.value);
        if (info == null) {
            return defaultPrice;
        }
        // A price of 0 or less falls back, so price -1 with defaultPrice 50 returns 50.
        return info.getPrice() > 0 ? info.getPrice() : defaultPrice;
    }

    public static String getNativeModel(AdLocation location, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        if (!map.containsKey(location.value)) {
            return defaultValue;
        }
        AdInfo info = map.get(location.value);
        if (info == null || StringUtil.isEmpty(info.getModelId())) {
            return defaultValue;
        }
        // For modelId "1,3,5", one of the three ids is picked at random and passed to getPostId,
        // while "3" alone gives getPostId(3). Only the single-id path hands 1 to
        // NumberUtil.getIntValue as a fallback. In the multi-id path, Integer.parseInt throws
        // NumberFormatException on a non-numeric token.
        String[] models = info.getModelId().split(",");
        if (models.length > 1) {
            return getPostId(Integer.parseInt(models[random.nextInt(models.length)]));
        } else {
            return getPostId(NumberUtil.getIntValue(models[0], 1));
        }
    }

    public static String getPlatformModel(AdLocation location) {
        if (map == null) {
            return "";
        }
        if (!map.containsKey(location.value)) {
            return "";
        }
        AdInfo info = map.get(location.value);
        if (info == null || StringUtil.isEmpty(info.getModelId())) {
            return "";
        }
        // Uses the same selection as getNativeModel but maps the chosen id through getPlatform. An
        // empty single id yields "" instead of being parsed.
        String[] models = info.getModelId().split(",");
        if (models.length > 1) {
            return getPlatform(Integer.parseInt(models[random.nextInt(models.length)]));
        } else {
            return StringUtil.isEmpty(models[0]) ? "" : getPlatform(Integer.parseInt(models[0]));
        }
    }

    /**
     * Ids 7 and 9 map to one platform name and 6 and 8 to another. Every other id yields "".
     */
    private static String getPlatform(int modelId) {
        switch (modelId) {
            case 7:
            case 9:
                return "gdt";
            case 6:
            case 8:
                return "toutiao";
            default:
                return "";
        }
    }

    /**
     * Unlisted ids such as 4 or 8 get the same string as id 1. Ids 6 and 7 return the same
     * platform names that getPlatform gives for them.
     */
    private static String getPostId(int modelId) {
        switch (modelId) {
            case 1:
                return "YOUR_AD_POS_ID_1";
            case 2:
                return "YOUR_AD_POS_ID_2";
            case 3:
                return "YOUR_AD_POS_ID_3";
            case 5:
                return "YOUR_AD_POS_ID_5";
            case 6:
                return "toutiao";
            case 7:
                return "gdt";
            default:
                return "YOUR_AD_POS_ID_1";
        }
    }

}
