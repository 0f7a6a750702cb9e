/*
 * Merges many small composable lambdas into one Function2 class. Each constructor sets classId and
 * fills the shared fields target, modifier, state and changed. invoke switches on classId, casts
 * those fields to the types its branch needs and calls one composable with the composer from p1.
 * The same field holds a different type in each branch, so a classId paired with fields of the
 * wrong types fails at the cast. Every branch returns Unit and only checks that p2 is an Int.
 */
package party.blanket.mofu.ui.account

import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuUiKt
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutKt
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider.SessionImpl
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.core.app.NavUtils
import androidx.core.view.DisplayCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope

import party.blanket.mofu.data.UpdateItem
import party.blanket.mofu.download.DownloadState
import party.blanket.mofu.ui.updates.UpdatesScreenKt
import party.blanket.mofu.ui.work.WorkScreenKt

class RowsLambda4 : Function2<Any, Any, Any> {
  // Selects which of the merged lambda bodies runs in invoke
  @JvmField
  val classId: Byte

  /**
   * First captured argument; its type depends on classId, for example a String title for 0 or a
   * LifecycleOwner for 11 and 12.
   */
  @JvmField
  val target: Any?

  @JvmField
  val modifier: Any?

  @JvmField
  val changed: Int

  /**
   * Third captured argument, usually a content lambda; for classId 2 it carries the item key
   * instead.
   */
  @JvmField
  val state: Any?

  constructor(impl: ComposableLambdaImpl, first: Any?, second: Any?, changed: Int) {
    // Branch 8 invokes the stored lambda itself, passing first and second as its own two
    // arguments.
    classId = 8
    this.state = impl
    this.target = first
    this.modifier = second
    this.changed = changed
  }

  constructor(
    session: SessionImpl,
    provider: TextContextMenuDataProvider,
    onOpened: Function0<*>,
    changed: Int,
  ) {
    // The session goes into target, but the provider goes into state and onOpened into modifier,
    // to match the casts in branch 5.
    classId = 5
    this.target = session
    this.state = provider
    this.modifier = onOpened
    this.changed = changed
  }

  constructor(
    provider: LazyLayoutItemProvider,
    item: Any?,
    index: Int,
    key: Any?,
    unused: Int,
  ) {
    // Here changed holds the item index, not flags, so branch 2 passes fixed flags of 1 instead.
    classId = 2
    this.target = provider
    this.modifier = item
    this.changed = index
    this.state = key
  }

  constructor(
    icon: Any?,
    title: Any?,
    content: Function<*>,
    increments: Int,
    type: Byte,
  ) {
    // Any id can be given here. The arguments are read by whichever branch that id selects, so
    // their types must match it, for example a String, a Function0 and a ComposableLambdaImpl for
    // 0.
    classId = type
    this.target = icon
    this.modifier = title
    this.state = content
    this.changed = increments
  }

  override fun invoke(p1: Any, p2: Any): Any {
    // The fields are read once into locals. Most branches pass flags or 1, so stored flags of 4 go
    // in as 5.
    val flags = this.changed
    val third = this.state
    val second = this.modifier
    val result = Unit
    val first = this.target
    when (classId.toInt()) {
      0 -> {
        val title = first as String
        val onBack = second as Function0<*>
        val content = third as ComposableLambdaImpl
        val composer = p1 as GapComposer
        p2 as Int
        RowsKt.SubScreen(title, onBack, content, composer, Updater.updateChangedFlags(flags or 1))
        return result
      }
      1 -> {
        val colors = first as ContextMenuColors
        val columnModifier = second as Modifier
        val content = third as ComposableLambdaImpl
        val composer = p1 as GapComposer
        p2 as Int
        ContextMenuUiKt.ContextMenuColumn(
          colors,
          columnModifier,
          content,
          composer,
          Updater.updateChangedFlags(flags or 1),
        )
        return result
      }
      2 -> {
        val provider = first as LazyLayoutItemProvider
        val composer = p1 as GapComposer
        p2 as Int
        val updateChangedFlags = Updater.updateChangedFlags(1)
        // Passes the raw fields as item, index and key, and ignores the flags field.
        LazyLayoutKt.SkippableItem_JVlU9Rs(provider, this.modifier, this.changed, this.state, composer, updateChangedFlags)
        return result
      }
      3 -> {
        val holder = first as LazySaveableStateHolder
        val content = third as ComposableLambdaImpl
        val composer = p1 as GapComposer
        p2 as Int
        // second is the state key and goes in uncast, so any key type is accepted; branch 9 makes
        // the same call on a SaveableStateHolderImpl.
        holder.SaveableStateProvider(second, content, composer, Updater.updateChangedFlags(flags or 1))
        return result
      }
      4 -> {
        val scope = first as TextLinkScope
        val keys = second as Array<Any?>
        val block = third as Function1<*, *>
        val composer = p1 as GapComposer
        p2 as Int
        scope.StyleAnnotation(keys, block, composer, Updater.updateChangedFlags(flags or 1))
        return result
      }
      5 -> {
        val session = first as SessionImpl
        val provider = third as TextContextMenuDataProvider
        val onOpened = second as Function0<*>
        val composer = p1 as GapComposer
        p2 as Int
        DefaultTextContextMenuDropdownProvider_androidKt.OpenContextMenu(
          session,
          provider,
          onOpened,
          composer,
          Updater.updateChangedFlags(flags or 1),
        )
        return result
      }
      6 -> {
        val menuModifier = first as Modifier
        val local = second as ProvidableCompositionLocal<*>
        val content = third as ComposableLambdaImpl
        val composer = p1 as GapComposer
        p2 as Int
        DisplayCompat.ProvideBasicTextContextMenu(
          menuModifier,
          local,
          content,
          composer,
          Updater.updateChangedFlags(flags or 1),
        )
        return result
      }
      7 -> {
        val provider = first as OffsetProvider
        val alignment = second as Alignment
        val content = third as ComposableLambdaImpl
        val composer = p1 as GapComposer
        p2 as Int
        NavUtils.HandlePopup(provider, alignment, content, composer, Updater.updateChangedFlags(flags or 1))
        return result
      }
      8 -> {
        val content = third as ComposableLambdaImpl
        val composer = p1 as GapComposer
        p2 as Int
        // Unlike the other branches, bit 0 is set after updateChangedFlags rather than before;
        // with flags of 2 the result is updateChangedFlags(2) or 1.
        content.invoke(first, second, composer, Updater.updateChangedFlags(flags) or 1)
        return result
      }
      9 -> {
        val holder = first as SaveableStateHolderImpl
        val content = third as ComposableLambdaImpl
        val composer = p1 as GapComposer
        p2 as Int
        holder.SaveableStateProvider(second, content, composer, Updater.updateChangedFlags(flags or 1))
        return result
      }
      10 -> {
        val layoutState = first as SubcomposeLayoutState
        val layoutModifier = second as Modifier
        val measurePolicy = third as Function2<*, *, *>
        val composer = p1 as GapComposer
        p2 as Int
        RulerKt.SubcomposeLayout(
          layoutState,
          layoutModifier,
          measurePolicy,
          composer,
          Updater.updateChangedFlags(flags or 1),
        )
        return result
      }
      11 -> {
        val owner = first as LifecycleOwner
        val scope = second as LifecycleStartStopEffectScope
        val effect = third as Function1<*, *>
        val composer = p1 as GapComposer
        p2 as Int
        DisplayCompat.LifecycleStartEffectImpl(owner, scope, effect, composer, Updater.updateChangedFlags(flags or 1))
        return result
      }
      12 -> {
        val owner = first as LifecycleOwner
        val scope = second as LifecycleResumePauseEffectScope
        val effect = third as Function1<*, *>
        val composer = p1 as GapComposer
        p2 as Int
        // Branches 11 and 12 differ only in the effect scope type and the helper they call.
        DisplayCompat.LifecycleResumeEffectImpl(owner, scope, effect, composer, Updater.updateChangedFlags(flags or 1))
        return result
      }
      13 -> {
        val item = first as UpdateItem
        val onFirst = second as Function0<*>
        val onSecond = third as Function0<*>
        val composer = p1 as GapComposer
        p2 as Int
        // This branch and the else branch each take an item or a state plus two Function0
        // callbacks, passed in the order second, then third.
        UpdatesScreenKt.UpdateRow(item, onFirst, onSecond, composer, Updater.updateChangedFlags(flags or 1))
        return result
      }
      else -> {
        val downloadState = first as DownloadState
        val onFirst = second as Function0<*>
        val onSecond = third as Function0<*>
        val composer = p1 as GapComposer
        p2 as Int
        WorkScreenKt.DownloadControl(downloadState, onFirst, onSecond, composer, Updater.updateChangedFlags(flags or 1))
        return result
      }
    }
  }
}
