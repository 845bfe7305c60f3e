/*
 * Each invocation constructs a new QuestionActivity directly through its constructor.
 */
package com.ralritix.quizcash.ui.question.live

val QuestionActivityFactory = { QuestionActivity() }
