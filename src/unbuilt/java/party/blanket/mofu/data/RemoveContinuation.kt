/*
 * On resume, saves the raw outcome, sets label's sign bit and calls repository.remove with itself
 * as the continuation, returning remove's value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party.blanket.mofu.data

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class RemoveContinuation(
	val repository: LibraryRepository,
	completion: ContinuationImpl,
) : ContinuationImpl(completion) {
	var first: Any? = null
	var second: Any? = null
	var index: Int = 0
	var mutex: Mutex? = null

	@JvmField
	var result: Any? = null

	@JvmField
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		this.result = result.value
		// OR keeps the low bits, so label 2 becomes Int.MIN_VALUE + 2.
		label = label or Int.MIN_VALUE

		return repository.remove(0, this)
	}
}
