// Stand-in for the CSJ ad SDK: one ad request (code id, ad count, accepted size, reward user).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Built by its Builder. The express size is in dp; a height of 0 means width * 9 / 16. The image
 * size and the deep-link flag are accepted and have no effect here.
 */
public class AdSlot {
    private String codeId;
    private int adCount = 1;
    private float expressWidth;
    private float expressHeight;
    private int orientation;
    private String userID;
    private String mediaExtra;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public float getExpressViewAcceptedWidth() {
        return expressWidth;
    }

    /**
     * The accepted height, or width * 9 / 16 when the height was left at 0.
     */
    public float getExpressViewAcceptedHeight() {
        return expressHeight > 0 ? expressHeight : expressWidth * 9 / 16;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getUserID() {
        return userID;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    /**
     * A plain view of the accepted size in px; a side of 0 fills the parent.
     */
    View newAdView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        float width = getExpressViewAcceptedWidth();
        float height = getExpressViewAcceptedHeight();
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                width > 0 ? Math.round(width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? Math.round(height * density) : ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        /**
         * Ignores the image size in this stub, while the real builder keeps it for the request;
         * setSupportDeepLink below is ignored the same way.
         */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
