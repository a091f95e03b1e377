/*
 * Holds a player's disguise state so it can be saved to, and rebuilt from, a BSON Document. A
 * Document round-trip keeps only the cached disguise and a disconnect timestamp; rankData is never
 * written or read.
 */
package me.evrerex.sdisguise.e.update;

import org.bson.Document;
import me.evrerex.sdisguise.nms.RankDisguiseData;

public final class DisguiseRecord {
    private CachedDisguise cacheData;
    private RankDisguiseData rankData;
    private long disconnectDate;

    public DisguiseRecord(final CachedDisguise cacheData) {
        this.cacheData = cacheData;
    }

    public DisguiseRecord() {
    }

    /**
     * Each key is read only when present and non-null, so a missing field leaves disconnectDate at
     * 0 and cacheData at null.
     */
    public DisguiseRecord(final Document document) {
        if (document.containsKey("disconnectDate") && document.getLong("disconnectDate") != null) {
            this.disconnectDate = document.getLong("disconnectDate");
        }
        if (document.containsKey("disguiseData") && document.get("disguiseData") != null) {
            this.cacheData = new CachedDisguise((Document) document.get("disguiseData"));
        }
    }

    public static boolean isPersistent() {
        return true;
    }

    public final Document toDocument() {
        final Document document = new Document();
        // Stamps the moment of serialization, not the stored disconnectDate field, so each save
        // records the time of the save.
        document.put("disconnectDate", System.currentTimeMillis());
        // A null disguise is written as null, and the Document constructor reads that back as
        // null.
        document.put("disguiseData", (this.cacheData != null) ? this.cacheData.toDocument() : null);
        return document;
    }

    public final CachedDisguise getCacheData() {
        return this.cacheData;
    }

    public final RankDisguiseData getRankData() {
        return this.rankData;
    }

    private long getDisconnectDate() {
        return this.disconnectDate;
    }

    public final void setCacheData(final CachedDisguise cacheData) {
        this.cacheData = cacheData;
    }

    private void setRankData(final RankDisguiseData rankData) {
        this.rankData = rankData;
    }
}
