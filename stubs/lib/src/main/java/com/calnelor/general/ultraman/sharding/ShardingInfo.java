package com.calnelor.general.ultraman.sharding;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the multi-store library's shard selector: the tenant code whose partition of the
 * entity store a call works on. A blank code means no shard: reads see every partition and writes
 * go to the shared one.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ShardingInfo {

    private String tenantCode;
}
