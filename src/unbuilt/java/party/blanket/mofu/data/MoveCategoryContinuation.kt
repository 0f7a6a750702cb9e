/*
 * Resumes repository.moveCategory. It saves the raw outcome, marks label with its sign bit and
 * calls moveCategory again, passing itself as the continuation and returning its value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party.blanket.mofu.data

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class MoveCategoryContinuation(
	val repository: LibraryRepository,
	completion: ContinuationImpl,
) : ContinuationImpl(completion) {
	var categories: List<Category>? = null
	var fromIndex: Int = 0
	var toIndex: Int = 0
	var mutex: Mutex? = null

	@JvmField
	var result: Any? = null

	@JvmField
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		this.result = result.value
		// OR is idempotent, so a second resume leaves label unchanged.
		label = label or Int.MIN_VALUE

		return repository.moveCategory(0, 0, this)
	}
}
