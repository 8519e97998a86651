/*
 * Wraps a single Boolean marking something as active or not.
 */
package com.ss.arison.model

class ActiveHolder(val active: Boolean)
