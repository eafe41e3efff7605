package com.calnelor.general.ultraman.util;

import com.calnelor.ultraman.oqsengine.sdk.store.MemoryEntityStore;

import java.util.List;

/**
 * Stand-in for the multi-store library's shard list: the tenant codes that have a partition in
 * the in-memory {@link MemoryEntityStore}, for jobs that visit every shard.
 */
public class MultiOQSUtil {

    private final MemoryEntityStore store;

    public MultiOQSUtil(MemoryEntityStore store) {
        this.store = store;
    }

    public List<String> getMultiTenants() {
        return store.shards();
    }
}
