/*
 * Gives access to ReadingMode's serializer, which is built lazily and cached in ReadingMode.
 */
package party.blanket.mofu.data;

import kotlinx.serialization.KSerializer;

public final class ReadingMode$Companion {
    public final KSerializer serializer() {
        return (KSerializer) ReadingMode.$cachedSerializer$delegate.getValue();
    }
}
