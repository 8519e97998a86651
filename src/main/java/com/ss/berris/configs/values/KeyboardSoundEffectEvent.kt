package com.ss.berris.configs.values

/** Whether the running launcher's keys make a sound. */
class KeyboardSoundEffectEvent(val value: Boolean)
