/*
 * Declares a model class constructed from one String argument.
 */
package com.ss.arison.model

class NameOnly(name: String)
