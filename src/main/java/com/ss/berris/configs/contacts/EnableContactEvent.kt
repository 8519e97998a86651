package com.ss.berris.configs.contacts

/** Contact search was switched on: the launcher loads its contact pipe. */
class EnableContactEvent
