/*
 * Singleton function object that returns a new QuestionTrainingActivity on every call.
 */
package com.ralritix.quizcash.ui.question.training

internal object ActivityFactory : () -> QuestionTrainingActivity {
    override fun invoke(): QuestionTrainingActivity = QuestionTrainingActivity()
}
