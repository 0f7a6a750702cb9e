/*
 * On resume, saves the outcome, sets label's sign bit and calls repository.load with itself,
 * returning load's result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party.blanket.mofu.data

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class LoadContinuation(
	val repository: LibraryRepository,
	completion: ContinuationImpl,
) : ContinuationImpl(completion) {
	var mutex: Mutex? = null

	@JvmField
	var result: Any? = null

	@JvmField
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		this.result = result.value
		// OR keeps the low bits, so label 3 becomes Int.MIN_VALUE + 3.
		label = label or Int.MIN_VALUE

		return repository.load(this)
	}
}
