/*
 * On resume, stores the outcome, marks label with its sign bit and calls repository.clearLocal
 * with itself, returning whatever clearLocal returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party.blanket.mofu.data

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class ClearLocalContinuation(
	val repository: LibraryRepository,
	completion: ContinuationImpl,
) : ContinuationImpl(completion) {
	var mutex: Mutex? = null

	@JvmField
	var result: Any? = null

	@JvmField
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		// A failure is stored in its Result wrapper here, not thrown.
		this.result = result.value
		label = label or Int.MIN_VALUE

		return repository.clearLocal(this)
	}
}
