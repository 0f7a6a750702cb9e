/*
 * Resolves which chapter language to use for a work. A per-work choice stored in the
 * mofu_languages preferences wins; otherwise the app-wide default held in a state flow is used.
 * That default is read from preferences only once, at construction, and falls back to "en".
 */
package party.blanket.mofu.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ChapterLanguages {
    /**
     * Language code and display label pairs offered for selection.
     */
    public static final List<Pair<String, String>> all;
    public final SharedPreferences prefs;
    public final MutableStateFlow<String> defaultState;
    /**
     * Read-only view of defaultState, so observers cannot change it.
     */
    public final StateFlow<String> default_;

    static {
        all = CollectionsKt.listOf(new Pair("en", "English"), new Pair("zh", "中文"));
    }

    public ChapterLanguages(Context context) {
        this.prefs = context.getSharedPreferences("mofu_languages", Context.MODE_PRIVATE);
        String saved = prefs.getString("default", null);
        defaultState = StateFlowKt.MutableStateFlow(saved != null ? saved : "en");
        default_ = FlowKt.asStateFlow(defaultState);
    }

    /**
     * Looks up the key "work-" plus the id, so work 42 reads "work-42". When it is absent, the
     * in-memory default is returned, not the stored one.
     */
    public final String of(int workId) {
        String saved = prefs.getString("work-" + workId, null);
        return saved == null ? defaultState.getValue() : saved;
    }
}
