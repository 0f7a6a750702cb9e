/*
 * Resumes repository.loadLocked. It stores the raw outcome, sets label's sign bit and calls
 * loadLocked with itself as the only argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party.blanket.mofu.data

import kotlin.coroutines.jvm.internal.ContinuationImpl

class LoadLockedContinuation(
	val repository: LibraryRepository,
	completion: ContinuationImpl,
) : ContinuationImpl(completion) {
	var value: Any? = null

	@JvmField
	var result: Any? = null

	@JvmField
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		// A failure lands here as its Result wrapper, not as a thrown exception.
		this.result = result.value
		label = label or Int.MIN_VALUE

		return repository.loadLocked(this)
	}
}
