package party.blanket.mofu.ui.library
