/*
 * Declares an empty class with no members, state or behavior.
 */
package com.ss.berris.premium

class Placeholder
