/*
 * On resume, saves the raw outcome, sets label's sign bit and calls repository.push again with
 * itself, returning what push returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party.blanket.mofu.data

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class PushContinuation(
	val repository: LibraryRepository,
	completion: ContinuationImpl,
) : ContinuationImpl(completion) {
	var progress: Progress? = null
	var index: Int = 0
	var item: Any? = null
	var mutex: Mutex? = null

	@JvmField
	var result: Any? = null

	@JvmField
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		// Stored raw, so a failure stays wrapped rather than being thrown here.
		this.result = result.value
		label = label or Int.MIN_VALUE

		return repository.push(0, this)
	}
}
