/*
 * On resume, stores the raw outcome, sets label's sign bit and calls repository.replaceCategory
 * again with itself, returning its value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party.blanket.mofu.data

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class ReplaceCategoryContinuation(
	val repository: LibraryRepository,
	completion: ContinuationImpl,
) : ContinuationImpl(completion) {
	var category: Category? = null
	var mutex: Mutex? = null

	@JvmField
	var result: Any? = null

	@JvmField
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		this.result = result.value
		// Int.MIN_VALUE has only the sign bit set, so OR changes no other bit of label.
		label = label or Int.MIN_VALUE

		return repository.replaceCategory(null, this)
	}
}
