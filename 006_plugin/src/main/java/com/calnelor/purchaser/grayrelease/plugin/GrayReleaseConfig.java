/*
 * Binds the properties under the "xforce.gray-release-plugin" prefix into one validated
 * FeignConfig holder. It gives that holder value-based equality, hashing and toString.
 */
package com.calnelor.purchaser.grayrelease.plugin;

import com.calnelor.purchaser.grayrelease.plugin.feign.FeignConfig;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

@ConfigurationProperties(prefix = "xforce.gray-release-plugin")
@Validated
public class GrayReleaseConfig {

    /**
     * Starts as a fresh FeignConfig, so getFeign() is non-null unless setFeign(null) is called;
     * the interceptor reads nested settings from it without null checks.
     */
    FeignConfig feign = new FeignConfig();

    public FeignConfig getFeign() {
        return feign;
    }

    public void setFeign(FeignConfig feign) {
        this.feign = feign;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GrayReleaseConfig)) return false;
        final GrayReleaseConfig other = (GrayReleaseConfig) o;
        // canEqual lets a subclass that overrides it refuse equality, which keeps equals symmetric
        // across the hierarchy.
        if (!other.canEqual((Object) this)) return false;
        final Object this$feign = this.getFeign();
        final Object other$feign = other.getFeign();
        if (this$feign == null ? other$feign != null : !this$feign.equals(other$feign)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof GrayReleaseConfig;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $feign = this.getFeign();
        // A null feign hashes as 43; with this one field the result is 59 plus the feign hash.
        result = result * PRIME + ($feign == null ? 43 : $feign.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "GrayReleaseConfig(feign=" + this.getFeign() + ")";
    }
}
