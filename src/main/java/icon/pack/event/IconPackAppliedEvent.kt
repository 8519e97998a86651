package icon.pack.event

/** Posted once the launcher uses the chosen icon pack, so views showing app icons reload them. */
class IconPackAppliedEvent
