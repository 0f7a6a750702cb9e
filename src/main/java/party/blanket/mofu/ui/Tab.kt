/*
 * Pairs a display label with a route value of any type.
 */
package party.blanket.mofu.ui

data class Tab(val route: Any, val label: String) {
    /**
     * Hashes both fields, so equal tabs get equal hashes.
     */
    override fun hashCode(): Int = label.hashCode() * 31 + route.hashCode()

    override fun toString(): String = "Tab(label=$label, route=$route)"
}
