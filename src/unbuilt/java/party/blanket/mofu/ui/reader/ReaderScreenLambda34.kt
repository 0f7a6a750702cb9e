package party.blanket.mofu.ui.reader

/** Reader actions sharing one class; [classId] selects which one runs. */
class ReaderScreenLambda34(val viewModel: ReaderViewModel, val classId: Byte) : Function0<Unit> {
  override fun invoke() {
    // Any classId other than 0 or 1 runs prepareNext.
    when (classId.toInt()) {
      0 -> viewModel.switchSource(false)
      1 -> viewModel.switchSource(true)
      else -> viewModel.prepareNext()
    }
  }
}
