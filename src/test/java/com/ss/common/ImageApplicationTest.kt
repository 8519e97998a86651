/*
 * Checks that Robolectric starts ImageApplication from the manifest, that the static getInstance
 * returns that same object, and that the id held in StringResources.hide_code_set resolves to its
 * text.
 */
package com.ss.common

import com.ss.arison.StringResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageApplicationTest {

    @Test
    fun appStartsFromTheManifestAndReadsItsResourcesByTheNumbersTheCodeHolds() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, ImageApplication.getInstance())
        assertEquals("Hide code set", app.getString(StringResources.hide_code_set))
    }
}
