/*
 * Resumes repository.createCategory. invokeSuspend saves the raw outcome, sets label's sign bit
 * and calls createCategory again with itself as the final argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party.blanket.mofu.data

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class CreateCategoryContinuation(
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
		// Setting an already set sign bit changes nothing, so repeated resumes leave label the
		// same.
		label = label or Int.MIN_VALUE

		return repository.createCategory(null, this)
	}
}
