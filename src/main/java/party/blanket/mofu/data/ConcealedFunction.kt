/*
 * Computes the work ids to hide. invoke copies its three arguments into a new instance and runs
 * invokeSuspend at once. invokeSuspend returns the workId of each entry filed under any hidden
 * category, or an empty set when showHidden is true.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party.blanket.mofu.data

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function4

internal class ConcealedFunction(
	arity: Int,
	completion: Continuation<Any?>?,
) : SuspendLambda(arity, completion), Function4<List<LibraryEntry>?, List<Category>?, Boolean, Continuation<Any?>, Any?> {
	var entries: List<LibraryEntry>? = null
	var categories: List<Category>? = null
	var showHidden: Boolean = false

	override fun invokeSuspend(result: Result<Any?>): Any? {
		result.getOrThrow()
		// Returns before the !! checks below, so null lists are accepted only while showHidden is
		// true.
		if (showHidden) return emptySet<Int>()
		val entries = entries!!
		val categories = categories!!
		val hiddenIds = categories
			.filter { it.hidden }
			.map { it.id }
			.toSet()
		if (hiddenIds.isEmpty()) return emptySet<Int>()
		// Example: with c1 hidden and c2 not, entry 7 in [c2] and entry 9 in [c2, c1] give {9}.
		return entries
			.filter { entry -> entry.categoryIds.any(hiddenIds::contains) }
			.map { it.workId }
			.toSet()
	}

	override fun invoke(
		p1: List<LibraryEntry>?,
		p2: List<Category>?,
		p3: Boolean,
		p4: Continuation<Any?>,
	): Any? {
		val lambda = ConcealedFunction(4, p4)
		lambda.entries = p1
		lambda.categories = p2
		lambda.showHidden = p3
		return lambda.invokeSuspend(Result.success(Unit))
	}
}

/** [ConcealedFunction] as the suspend function combine takes. */
@Suppress("UNCHECKED_CAST")
internal val concealedFilter =
	ConcealedFunction(4, null) as suspend (List<LibraryEntry>, List<Category>, Boolean) -> Set<Int>
