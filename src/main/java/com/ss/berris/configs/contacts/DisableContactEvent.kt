package com.ss.berris.configs.contacts

/** Contact search was switched off: the launcher drops its contact pipe. */
class DisableContactEvent
