/*
 * Resumes repository.refresh. It stores the raw outcome, marks label with its sign bit and calls
 * refresh with itself as its sole argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party.blanket.mofu.data

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class RefreshContinuation(
	val repository: LibraryRepository,
	completion: ContinuationImpl,
) : ContinuationImpl(completion) {
	var library: Library? = null
	var items: List<Any>? = null
	var mutex: Mutex? = null

	@JvmField
	var result: Any? = null

	@JvmField
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		this.result = result.value
		// Setting the bit twice changes nothing, so label stays negative after any resume.
		label = label or Int.MIN_VALUE

		return repository.refresh(this)
	}
}
