/*
 * Declares a model class constructed from one Boolean argument.
 */
package com.ss.arison.model

class EmptyFlag(flag: Boolean)
