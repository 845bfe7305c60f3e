package app.audio.popup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

 /**
  * Supplies the shared QuestionTwoAudio for the lazy holder. Each invoke() call builds a new object.
  */
 final class QuestionTwoFactory extends Lambda<QuestionTwoAudio> implements Function0<QuestionTwoAudio> {
    public static final QuestionTwoFactory instance;

    @Override
    public final QuestionTwoAudio invoke() {
        return new QuestionTwoAudio();
    }

    static {
        instance = new QuestionTwoFactory();
    }

    QuestionTwoFactory() {
        super(0);
    }
}
