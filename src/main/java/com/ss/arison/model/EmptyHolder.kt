package com.ss.arison.model

/**
 * Declares a model class with no properties or constructor arguments.
 */
class EmptyHolder
