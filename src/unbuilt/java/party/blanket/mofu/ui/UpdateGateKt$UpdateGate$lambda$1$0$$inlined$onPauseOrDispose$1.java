/*
 * Declares an empty final class with no members or behavior.
 */
package party.blanket.mofu.ui;

public final class UpdateGateKt$UpdateGate$lambda$1$0$$inlined$onPauseOrDispose$1 {
}
