/*
 * Runs a tile refresh for a broadcast that was received asynchronously, then releases that
 * broadcast.
 */
package tile;

import android.content.BroadcastReceiver;

import net.zaldatec.notification_checker.service.ServiceTileNotificationChecker;

/**
 * Refreshes the tile after the activity changed "enable", then finishes the broadcast.
 */
public final class TileBroadcastTask implements Runnable {
    private final ServiceTileNotificationChecker service;
    private final BroadcastReceiver.PendingResult pendingResult;

    public TileBroadcastTask(final ServiceTileNotificationChecker service,
                             final BroadcastReceiver.PendingResult pendingResult) {
        this.service = service;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void run() {
        try {
            // The finish call sits in finally, so the broadcast is released even if the refresh
            // throws.
            service.updateTileState();
        } finally {
            pendingResult.finish();
        }
    }
}
