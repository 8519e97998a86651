/*
 * Payload-free EventBus event; startOriginalTutorial handles it by starting the step tutorial.
 */
package com.ss.arison.a3is

class OriginalTutorialEvent
