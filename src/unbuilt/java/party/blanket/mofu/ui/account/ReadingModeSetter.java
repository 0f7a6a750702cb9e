/*
 * Saves one captured reading mode into the session store when invoked, choosing the comic kind
 * from a byte: 0 selects manga and any other value selects webtoon.
 */
package party.blanket.mofu.ui.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import party.blanket.mofu.data.ComicKind;
import party.blanket.mofu.data.ReadingMode;
import party.blanket.mofu.data.SessionStore;

/** Stores a reading mode for manga or webtoons, picked by kind. */
public final class ReadingModeSetter implements Function0 {

    public final byte kind;
    public final SessionStore store;
    public final ReadingMode mode;

    public ReadingModeSetter(SessionStore store, ReadingMode mode, byte kind) {
        this.kind = kind;
        this.store = store;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        // Only 0 is matched, so kinds of 1, 7 or -1 all store the mode under webtoon.
        switch (this.kind) {
            case 0:
                this.store.set(ComicKind.Manga, this.mode);
                return Unit.INSTANCE;
            default:
                this.store.set(ComicKind.Webtoon, this.mode);
                return Unit.INSTANCE;
        }
    }
}
