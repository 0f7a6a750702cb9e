/*
 * Every classId branch does the same thing, so the byte only picks among identical bodies. The
 * list lookup's only effect is to throw for an index outside items.
 */
package party.blanket.mofu.ui.work

import party.blanket.mofu.data.Chapter

// Content type of a chapter item: looks the item up and always yields null.
internal class ChapterItemKey(
    private val items: List<Chapter>,
    private val classId: Byte,
) : Function1<Int, Any?> {
    override operator fun invoke(productId: Int): Any? {
        when (classId) {
            0.toByte() -> {
                items[productId]
                return null
            }
            1.toByte() -> {
                items[productId]
                return null
            }
            2.toByte() -> {
                items[productId]
                return null
            }
            else -> {
                items[productId]
                return null
            }
        }
    }
}
