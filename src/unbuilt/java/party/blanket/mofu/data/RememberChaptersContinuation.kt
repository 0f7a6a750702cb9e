/*
 * Resumes repository.rememberChapters. It stores the raw outcome, sets label's sign bit and calls
 * rememberChapters again with itself. Unlike the other repository continuations here, it accepts
 * any Continuation<Any?> as completion, not only a ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party.blanket.mofu.data

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class RememberChaptersContinuation(
	val repository: LibraryRepository,
	completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
	var chapters: List<Any>? = null
	var chapterIndex: Int = 0
	var mutex: Mutex? = null

	@JvmField
	var result: Any? = null

	@JvmField
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		this.result = result.value
		label = label or Int.MIN_VALUE

		return repository.rememberChapters(0, null, this)
	}
}
