/*
 * Carries the position of the home config entry the user chose.
 */
package com.ss.berris.configs

class ConfigSelectedEvent(val index: Int)
