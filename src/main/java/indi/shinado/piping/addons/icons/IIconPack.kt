package indi.shinado.piping.addons.icons

/** An icon pack the user can pick: packageName is what the setting stores, title what it shows. */
interface IIconPack {
    /**
     * The setting keeps only this value, so two packs sharing it cannot be told apart.
     */
    val packageName: String
    val title: String
}
