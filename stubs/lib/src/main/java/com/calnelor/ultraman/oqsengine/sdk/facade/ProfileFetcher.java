package com.calnelor.ultraman.oqsengine.sdk.facade;

import java.util.Map;

/**
 * Stand-in for the entity SDK's fetcher of the tenant's metadata profile.
 */
public interface ProfileFetcher {

    String getProfile(Map<String, Object> context);
}
