/*
 * Holds at most one ad adapter per unit id for each of three ad kinds (native render, interstitial
 * and reward), in separate concurrent maps behind a lazily created singleton. Each kind has the
 * same add, get and remove trio. add replaces any earlier adapter for the id, get returns null
 * when nothing is stored, and remove drops the entry. Empty or null unit ids are ignored by every
 * method, and add also ignores a null adapter. InterstitialManager stores interstitials here once
 * they load and removes them when shown or when a load fails.
 */
package com.zenrevo.huawei.boot.ad.cache;

import android.text.TextUtils;

import com.zenrevo.huawei.boot.ad.adapter.inters.InterstitalAdapter;
import com.zenrevo.huawei.boot.ad.adapter.nativeInters.NativeRenderAdapter;
import com.zenrevo.huawei.boot.ad.adapter.reward.RewardAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCachePool {
    private static volatile AdCachePool adCachePool;
    /**
     * Keyed by unit id; ConcurrentHashMap rejects null keys and values, and the guards in the add
     * methods keep them out.
     */
    private Map<String,NativeRenderAdapter> nativeRenderMap = new ConcurrentHashMap<>();
    private Map<String,InterstitalAdapter> intersMap = new ConcurrentHashMap<>();
    private Map<String,RewardAdapter> rewardAdMap = new ConcurrentHashMap<>();
    /**
     * Double-checked locking on the class; the volatile field means other threads see either null
     * or a fully built pool.
     */
    public static AdCachePool instance(){
        if (adCachePool == null) {
            synchronized (AdCachePool.class) {
                if (adCachePool == null) {
                    adCachePool = new AdCachePool();
                }
            }
        }
        return adCachePool;
    }

    public void addNativeRender(String unitId , NativeRenderAdapter nativeRenderAdapter){
        if (!TextUtils.isEmpty(unitId)&&nativeRenderAdapter!=null) {
            // Removing before put gives the same result as a plain put: the newer adapter replaces
            // the old one, and the old one is not released here.
            if (nativeRenderMap.containsKey(unitId)) {
                nativeRenderMap.remove(unitId);
            }
            nativeRenderMap.put(unitId,nativeRenderAdapter);
        }
    }

    public NativeRenderAdapter getNativeRender(String unitId){
        // containsKey and get are two separate steps, so a concurrent remove between them makes
        // get return null, the same as a miss.
        if (!TextUtils.isEmpty(unitId)&&nativeRenderMap.containsKey(unitId)) {
           return nativeRenderMap.get(unitId);
       }
       return null;
    }

    public void removeNativeRender(String unitId){
        // Removing an id that is not present does nothing.
        if (!TextUtils.isEmpty(unitId)&&nativeRenderMap.containsKey(unitId)) {
            nativeRenderMap.remove(unitId);
        }
    }


    public void addIntersAd(String unitId ,InterstitalAdapter interstitalAdapter){
        if (!TextUtils.isEmpty(unitId)&&interstitalAdapter!=null) {
            // As with native renders, the newer interstitial adapter wins and the replaced one is
            // simply dropped.
            if (intersMap.containsKey(unitId)) {
                intersMap.remove(unitId);
            }
            intersMap.put(unitId,interstitalAdapter);
        }
    }

    public InterstitalAdapter getIntersAd(String unitId){
        if (!TextUtils.isEmpty(unitId)&&intersMap.containsKey(unitId)) {
            return intersMap.get(unitId);
        }
        return null;
    }

    public void removeIntersAd(String unitId){
        if (!TextUtils.isEmpty(unitId)&&intersMap.containsKey(unitId)) {
            intersMap.remove(unitId);
        }
    }
    public void addRewardAd(String unitId ,RewardAdapter rewardAdapter){
        if (!TextUtils.isEmpty(unitId)&&rewardAdapter!=null) {
            // Same replace rule for reward adapters: the last one added for a unit id is the one
            // get returns.
            if (rewardAdMap.containsKey(unitId)) {
                rewardAdMap.remove(unitId);
            }
            rewardAdMap.put(unitId,rewardAdapter);
        }
    }

    public RewardAdapter getRewardAd(String unitId){
        if (!TextUtils.isEmpty(unitId)&&rewardAdMap.containsKey(unitId)) {
            return rewardAdMap.get(unitId);
        }
        return null;
    }

    public void removeRewardAd(String unitId){
        if (!TextUtils.isEmpty(unitId)&&rewardAdMap.containsKey(unitId)) {
            rewardAdMap.remove(unitId);
        }
    }
}
