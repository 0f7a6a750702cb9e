/*
 * Each collect wraps the downstream collector, workId and a type byte derived from classId in a
 * new CombineKt$combineInternal$2$1$1, then collects source into it.
 */
package party.blanket.mofu.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.`CombineKt$combineInternal$2$1$1`

class IsInLibraryMapFlow(
	val source: Flow<*>,
	val workId: Int,
	val classId: Byte,
) : Flow<Any?> {
	override suspend fun collect(collector: FlowCollector<Any?>) {
		// classId selects which collector variant wraps the downstream collector
		val type = when (classId) {
			// So classId 0 gives 2, 1 gives 1, and 5 gives 3.
			0.toByte() -> 2
			1.toByte() -> 1
			else -> 3
		}.toByte()
		source.collect(`CombineKt$combineInternal$2$1$1`(collector, workId, type))
	}
}
