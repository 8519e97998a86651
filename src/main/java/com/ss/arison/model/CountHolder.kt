/*
 * Wraps a single integer count value for passing between components.
 */
package com.ss.arison.model

class CountHolder(val count: Int)
