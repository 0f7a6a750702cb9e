/*
 * Resumes owner.emit. invokeSuspend stores the raw outcome, sets the sign bit of label and calls
 * emit on the same owner with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party.blanket.mofu.data

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.flow.internal.`CombineKt$combineInternal$2$1$1`

class IsInLibraryMapEmitContinuation(
	val owner: `CombineKt$combineInternal$2$1$1`,
	completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
	@JvmField
	var result: Any? = null

	@JvmField
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		this.result = result.value
		// Example: label 0 becomes Int.MIN_VALUE.
		label = label or Int.MIN_VALUE

		return owner.emit(null, this)
	}
}
