/*
 * Names the three ways a reader can lay out pages and makes the enum serializable. The entries
 * list is cached, and the serializer is built lazily the first time the Companion asks for it.
 */
package party.blanket.mofu.data;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;

@Serializable
public enum ReadingMode {
    Vertical, PagedRightToLeft, PagedLeftToRight;

    private static final EnumEntries entries;
    public static final ReadingMode$Companion Companion;
    static final Lazy $cachedSerializer$delegate;

    static {
        entries = EnumEntriesKt.enumEntries(values());
        Companion = new ReadingMode$Companion();
        // PUBLICATION lets racing threads each run createSerializer, but all of them then see the
        // one value stored first.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ReadingMode::createSerializer);
    }

    private static final KSerializer createSerializer() {
        ReadingMode[] modes = values();
        return new EnumSerializer("party.blanket.mofu.data.ReadingMode", modes);
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
