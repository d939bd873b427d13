/*
 * Chooses which cache class CacheManager builds and which of its maps holds it.
 */
package cc.quanerex.cache.store;

public enum CacheType {
    NORMAL,
    IMAGE
}
