/*
 * Declares an empty class with no members, state or behavior.
 */
package com.ss.berris.configs.d1

class ConfigSlotA
