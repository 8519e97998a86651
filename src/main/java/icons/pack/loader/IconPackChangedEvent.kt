package icons.pack.loader

/** Posted when the user picks another icon pack or icon-colour setting. */
class IconPackChangedEvent
