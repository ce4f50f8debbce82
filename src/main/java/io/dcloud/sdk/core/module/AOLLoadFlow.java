/*
 * Runs one ad request across the providers configured for an adpid and reports a single result to
 * the Callback. load splits the providers into bidder and waterfall slots, starts every bidder at
 * once and counts them down in pendingBids. Each loader answers through onLoaded or onFailed, and
 * answered keeps a late or repeated answer from counting twice. When the count reaches zero,
 * bidAnswered picks a winner or falls back to loadNext, which starts waterfall slots one at a time
 * until one fills. Every failure appends to detail, which goes out with the final error.
 */
package io.dcloud.sdk.core.module;

import android.app.Activity;

import io.dcloud.sdk.core.DCloudAOLManager;
import io.dcloud.sdk.core.adapter.IAdAdapter;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.util.AOLErrorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one load flow of every ad type. The providers of the adpid that bid load together and the
 * highest ECPM wins; with no bidder filled, the other providers are tried one after another in
 * config order. When all fail, the error is -5005 with one detail entry per provider.
 */
public class AOLLoadFlow implements DCBaseAOLLoader.LoadListener {

    public interface Callback {
        /**
         * ads is null when the loader itself is the ad (full-screen, rewarded, splash, content page).
         */
        void onLoaded(DCBaseAOLLoader loader, List<DCBaseAOL> ads);

        void onError(int code, String msg, JSONArray detail);
    }

    private final Activity activity;
    private final Callback callback;
    /**
     * Slots split by the provider's bidding flag, each list kept in config order.
     */
    private final List<DCloudAOLSlot> bidders = new ArrayList<>();
    private final List<DCloudAOLSlot> waterfall = new ArrayList<>();
    /**
     * Provider app id per slot, read back in start when the slot's loader is initialised.
     */
    private final Map<DCloudAOLSlot, String> appIds = new HashMap<>();
    /**
     * Parallel lists: index i of filledAds holds the ads of the loader at index i of
     * filledBidders, or null when that loader is its own ad.
     */
    private final List<DCBaseAOLLoader> filledBidders = new ArrayList<>();
    private final List<List<DCBaseAOL>> filledAds = new ArrayList<>();
    private final Set<DCBaseAOLLoader> answered = new HashSet<>();
    private final JSONArray detail = new JSONArray();
    /**
     * Bidders still to answer. It is set before any bidder starts, since a bidder can fail
     * synchronously inside start and call bidAnswered right away.
     */
    private int pendingBids;
    /**
     * Index of the next waterfall slot to try.
     */
    private int next;

    private AOLLoadFlow(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static void load(Activity activity, DCloudAOLSlot slot, Callback callback) {
        AOLLoadFlow flow = new AOLLoadFlow(activity, callback);
        JSONArray providers = DCloudAOLManager.getProviders(slot.getAdpid());
        // An adpid with no providers ends at once with -5002 and an empty detail.
        if (providers == null || providers.length() == 0) {
            callback.onError(-5002, AOLErrorUtil.getErrorMsg(-5002), new JSONArray());
            return;
        }
        for (int i = 0; i < providers.length(); i++) {
            JSONObject provider = providers.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so they join neither list; if all are
            // skipped, loadNext ends with -5005 and an empty detail.
            if (provider == null) {
                continue;
            }
            DCloudAOLSlot providerSlot = slot.forProvider(provider.optString("type"),
                    provider.optString("slotid"), provider.optBoolean("bidding"));
            flow.appIds.put(providerSlot, provider.optString("appid"));
            (providerSlot.isBidding() ? flow.bidders : flow.waterfall).add(providerSlot);
        }
        // With no bidders the flow goes straight to the waterfall.
        if (flow.bidders.isEmpty()) {
            flow.loadNext();
        } else {
            flow.pendingBids = flow.bidders.size();
            for (DCloudAOLSlot bidder : new ArrayList<>(flow.bidders)) {
                flow.start(bidder);
            }
        }
    }

    private void start(DCloudAOLSlot providerSlot) {
        // A missing adapter, an unsupported adapter or no loader for this ad type counts as a
        // failure of this slot with -5002, so the flow moves on.
        IAdAdapter adapter = DCloudAOLManager.getAdapter(providerSlot.getProvider());
        DCBaseAOLLoader loader = null;
        if (adapter != null && adapter.isSupport()) {
            loader = adapter.getAd(activity, providerSlot);
        }
        if (loader == null) {
            failed(providerSlot, -5002, "provider " + providerSlot.getProvider() + " does not serve ad type " + providerSlot.getType());
            return;
        }
        // The listener is set before load so that an answer given from within load itself is not
        // lost.
        loader.setLoadListener(this);
        loader.init(appIds.get(providerSlot), DCloudAOLManager.getAdId());
        loader.load();
    }

    private void loadNext() {
        if (next < waterfall.size()) {
            // next is advanced before starting, so a slot that fails synchronously and re-enters
            // loadNext moves on to the following slot.
            start(waterfall.get(next++));
        } else {
            // detail holds one entry per failed slot, bidders and waterfall alike, in the order
            // they failed.
            callback.onError(-5005, AOLErrorUtil.getErrorMsg(-5005), detail);
        }
    }

    @Override
    public void onLoaded(DCBaseAOLLoader loader, List<DCBaseAOL> ads) {
        // Each loader is heard once; any further success or failure from it is ignored.
        if (!answered.add(loader)) {
            return;
        }
        // A waterfall fill ends the flow at once, and no later slot is started.
        if (loader.isSlotSupportBidding()) {
            filledBidders.add(loader);
            filledAds.add(ads);
            bidAnswered();
        } else {
            callback.onLoaded(loader, ads);
        }
    }

    @Override
    public void onFailed(DCBaseAOLLoader loader, int code, String msg) {
        if (answered.add(loader)) {
            failed(loader.getSlot(), code, msg);
        }
    }

    private void failed(DCloudAOLSlot providerSlot, int code, String msg) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("provider", providerSlot.getProvider());
            entry.put("code", code);
            entry.put("message", msg);
        } catch (JSONException ignored) {
        }
        detail.put(entry);
        // A failed bidder still counts toward the bidding round, while a failed waterfall slot
        // starts the next one.
        if (providerSlot.isBidding()) {
            bidAnswered();
        } else {
            loadNext();
        }
    }

    /**
     * Once every bidder has answered, the highest ECPM wins (the first to answer on a tie)
     * and the second highest is the price it is told.
     */
    private void bidAnswered() {
        if (--pendingBids > 0) {
            return;
        }
        // When no bidder filled, the flow falls back to the waterfall, whose failures append to
        // the same detail.
        if (filledBidders.isEmpty()) {
            loadNext();
            return;
        }
        // Example: prices [30, 50, 50] give winner 1, since only a strictly higher price replaces
        // the current one, and second 50 from index 2. Index 0 is told biddingFail(50, 2, 30) and
        // index 2 biddingFail(50, 2, 50).
        int winner = 0;
        int[] prices = new int[filledBidders.size()];
        for (int i = 0; i < prices.length; i++) {
            prices[i] = ecpm(filledBidders.get(i), filledAds.get(i));
            if (prices[i] > prices[winner]) {
                winner = i;
            }
        }
        // second starts at 0, so when only one bidder filled, the winner is told a second price of
        // 0.
        int second = 0;
        for (int i = 0; i < prices.length; i++) {
            if (i != winner) {
                second = Math.max(second, prices[i]);
            }
        }
        for (int i = 0; i < prices.length; i++) {
            // Every ad of every filled bidder hears the outcome, not just the ads passed to the
            // callback.
            for (DCBaseAOL ad : adsOf(i)) {
                if (i == winner) {
                    ad.biddingSuccess(prices[winner], second);
                } else {
                    ad.biddingFail(prices[winner], 2, prices[i]);
                }
            }
        }
        callback.onLoaded(filledBidders.get(winner), filledAds.get(winner));
    }

    /**
     * When a bidder filled without an ads list, the loader itself is the ad that hears the
     * outcome.
     */
    private List<? extends DCBaseAOL> adsOf(int i) {
        List<DCBaseAOL> ads = filledAds.get(i);
        return ads != null ? ads : List.of(filledBidders.get(i));
    }

    /**
     * A bidder's price is its loader's ECPM when the loader is its own ad, or else the highest
     * ECPM among its ads. An empty list gives 0, as does a list whose ECPMs are all zero or below.
     */
    private static int ecpm(DCBaseAOLLoader loader, List<DCBaseAOL> ads) {
        if (ads == null) {
            return loader.getBiddingECPM();
        }
        int max = 0;
        for (DCBaseAOL ad : ads) {
            max = Math.max(max, ad.getBiddingECPM());
        }
        return max;
    }
}
