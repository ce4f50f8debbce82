/*
 * Built once through Builder and then copied per provider by forProvider, which leaves the
 * original slot unchanged.
 */
package io.dcloud.sdk.core.entry;

/**
 * What is asked for: the adpid, the ad type and its size. The core copies it once per provider and
 * adds that provider's type, slot id and bidding flag.
 */
public class DCloudAOLSlot {
    private String adpid;
    private int type;
    private int width;
    private int height;
    /**
     * count defaults to 1. provider and slotId stay "" and bidding stays false until forProvider
     * sets them.
     */
    private int count = 1;
    private int orientation;
    private String ei;
    private String userId;
    private String extra;
    private String provider = "";
    private String slotId = "";
    private boolean bidding;

    public String getAdpid() {
        return adpid;
    }

    /**
     * The ad type number: 1 splash, 4 feed, 7 full-screen video, 9 rewarded video, 10 draw,
     * 14 content page, 15 interstitial.
     */
    public int getType() {
        return type;
    }

    /**
     * This is the only way to set the type, since the builder has no setter for it.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCount() {
        return count;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getUserId() {
        return userId;
    }

    public String getExtra() {
        return extra;
    }

    public String getProvider() {
        return provider;
    }

    public String getSlotId() {
        return slotId;
    }

    public boolean isBidding() {
        return bidding;
    }

    /**
     * A copy of this slot for one provider of the adpid.
     */
    public DCloudAOLSlot forProvider(String provider, String slotId, boolean bidding) {
        // A field-by-field copy: every field but the last three comes from this slot, and those
        // three come from the arguments.
        DCloudAOLSlot copy = new DCloudAOLSlot();
        copy.adpid = adpid;
        copy.type = type;
        copy.width = width;
        copy.height = height;
        copy.count = count;
        copy.orientation = orientation;
        copy.ei = ei;
        copy.userId = userId;
        copy.extra = extra;
        copy.provider = provider;
        copy.slotId = slotId;
        copy.bidding = bidding;
        return copy;
    }

    public static class Builder {
        /**
         * The builder fills one private slot and build returns a copy, so each build gives a new
         * object, and later setter calls do not reach slots already returned.
         */
        private final DCloudAOLSlot slot = new DCloudAOLSlot();

        public Builder adpid(String adpid) {
            slot.adpid = adpid;
            return this;
        }

        public Builder width(int width) {
            slot.width = width;
            return this;
        }

        public Builder height(int height) {
            slot.height = height;
            return this;
        }

        public Builder count(int count) {
            slot.count = count;
            return this;
        }

        public Builder setEI(String ei) {
            slot.ei = ei;
            return this;
        }

        public Builder userId(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder extra(String extra) {
            slot.extra = extra;
            return this;
        }

        public Builder orientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public DCloudAOLSlot build() {
            // Passing the slot's own provider, slotId and bidding makes an exact copy. For
            // example, a builder with only the adpid set gives type 0, count 1, provider "" and
            // slotId "".
            return slot.forProvider(slot.provider, slot.slotId, slot.bidding);
        }
    }
}
