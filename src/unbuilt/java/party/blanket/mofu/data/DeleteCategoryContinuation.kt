/*
 * Resumes repository.deleteCategory. It saves the raw outcome, sets label's sign bit and calls
 * deleteCategory with itself, returning deleteCategory's value unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party.blanket.mofu.data

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class DeleteCategoryContinuation(
	val repository: LibraryRepository,
	completion: ContinuationImpl,
) : ContinuationImpl(completion) {
	var categoryId: String? = null
	var mutex: Mutex? = null

	@JvmField
	var result: Any? = null

	@JvmField
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		// Both fields are written before deleteCategory is called, since this object is passed to
		// it.
		this.result = result.value
		label = label or Int.MIN_VALUE

		return repository.deleteCategory(null, this)
	}
}
