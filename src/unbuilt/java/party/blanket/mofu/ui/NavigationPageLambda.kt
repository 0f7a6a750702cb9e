/*
 * Compose body for a navigation destination. It emits one layout node that fills the available
 * space, paints it with the color scheme's background, and places the back stack entry's content
 * inside it. invoke takes the entry, composer and changed flags as its second to fourth arguments
 * and ignores the first. The node is set up in the order layout emission needs: start a reusable
 * node, create or reuse it, apply its measure policy, locals, key hash and modifier, then compose
 * the children and end the node.
 */
package party.blanket.mofu.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.FillWholeMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.material3.LocalColorScheme
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.node.ComposeUiNode
import androidx.navigation.NavBackStackEntry

/** Destination body that draws [content] in a full-size box on the theme background. */
class NavigationPageLambda(
    val content: ComposableLambdaImpl
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val entry = p2 as NavBackStackEntry
        val composer = p3 as GapComposer
        // The flags are read as a Number, so any boxed integer type is accepted.
        val changed = (p4 as Number).toInt()
        val modifier = FillWholeMaxSize.background(
            composer.consume(LocalColorScheme).background,
            RectangleShape
        )
        // Uses a top-start box policy, and false leaves minimum constraints unpropagated to the
        // child.
        val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
        val localMap = composer.currentCompositionLocalScope()
        val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
        composer.startReusableNode()
        // inserting is true on this node's first composition, when the node must be created; later
        // passes reuse the existing node.
        if (composer.inserting) {
            composer.createNode()
        } else {
            composer.useNode()
        }
        Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
        Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
        Updater.reconcile_impl(composer)
        Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
        // The content receives flags derived from changed: for changed 22, 22 shr 3 is 2, and 2
        // and 0xe is 2.
        content.invoke(entry, composer, (changed shr 3) and 0xe)
        // Closes the node started at startReusableNode; true marks the group as a node group.
        composer.end(true)
        return Unit
    }
}
