/*
 * On resume, stores the raw outcome, sets label's sign bit and calls repository.add again with
 * itself as the continuation, returning add's result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party.blanket.mofu.data

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class AddContinuation(
	val repository: LibraryRepository,
	completion: ContinuationImpl,
) : ContinuationImpl(completion) {
	var work: Work? = null
	var item: Any? = null
	var mutex: Mutex? = null
	var savedLong: Long = 0

	@JvmField
	var result: Any? = null

	@JvmField
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		this.result = result.value
		// OR keeps the low bits, so label 1 becomes Int.MIN_VALUE + 1.
		label = label or Int.MIN_VALUE

		return repository.add(null, this)
	}
}
