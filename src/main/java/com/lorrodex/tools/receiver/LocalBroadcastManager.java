/*
 * Process-wide singleton that records broadcast receivers together with their intent filters. Each
 * registration is kept as a pair at the same index across two parallel lists.
 */
package com.lorrodex.tools.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程内广播管理：登记接收者及其过滤条件
 */
public class LocalBroadcastManager {

    private static LocalBroadcastManager mInstance;

    /**
     * mReceivers.get(i) goes with mFilters.get(i); both lists grow together under the same lock.
     */
    private final List<BroadcastReceiver> mReceivers = new ArrayList<>();
    private final List<IntentFilter> mFilters = new ArrayList<>();

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (mInstance == null) {
            // The context argument is not stored or used when the singleton is created.
            mInstance = new LocalBroadcastManager();
        }
        return mInstance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mReceivers.add(receiver);
        mFilters.add(filter);
    }
}
