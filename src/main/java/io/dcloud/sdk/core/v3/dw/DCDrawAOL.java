/*
 * Wraps a draw entry like a feed ad but installs DrawEvents, so the entry's playback events also
 * reach the app's listener.
 */
package io.dcloud.sdk.core.v3.dw;

import io.dcloud.sdk.core.interfaces.AOLLoader;
import io.dcloud.sdk.core.module.DCBaseAOL;
import io.dcloud.sdk.core.v3.fd.DCFeedAOL;
import io.dcloud.sdk.core.v3.fd.DCFeedAOLListener;

/**
 * A draw (immersive video) ad. Its entry gets a draw listener, and the video events go on to the
 * listener when that also implements AOLLoader.DrawAOLInteractionListener.
 */
public class DCDrawAOL extends DCFeedAOL {

    public DCDrawAOL(DCBaseAOL entry) {
        super(entry);
    }

    @Override
    public void setFeedAOLListener(DCFeedAOLListener listener) {
        this.listener = listener;
        // Replaces the FeedEvents the superclass would install. Feed events still pass through
        // because DrawEvents extends FeedEvents.
        entry.setFeedAdCallback(new DrawEvents());
    }

    private class DrawEvents extends FeedEvents implements AOLLoader.DrawAOLInteractionListener {
        private AOLLoader.DrawAOLInteractionListener drawListener() {
            // Checked at every event, so a listener set later is picked up. Playback events are
            // dropped when the listener lacks draw support, while its feed events still arrive.
            return listener instanceof AOLLoader.DrawAOLInteractionListener ? (AOLLoader.DrawAOLInteractionListener) listener : null;
        }

        @Override
        public void onStart() {
            if (drawListener() != null) {
                drawListener().onStart();
            }
        }

        @Override
        public void onPause() {
            if (drawListener() != null) {
                drawListener().onPause();
            }
        }

        @Override
        public void onResume() {
            if (drawListener() != null) {
                drawListener().onResume();
            }
        }

        @Override
        public void onEnd() {
            if (drawListener() != null) {
                drawListener().onEnd();
            }
        }
    }
}
