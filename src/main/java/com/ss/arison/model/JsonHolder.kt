/*
 * Wraps a single org.json JSONObject for passing between components.
 */
package com.ss.arison.model

import org.json.JSONObject

class JsonHolder(val json: JSONObject)
